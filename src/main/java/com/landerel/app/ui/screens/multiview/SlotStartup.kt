/*
 * Brings up one slot: after a wait scaled by its index, it takes a player engine, binds it to the
 * slot's view, fetches stream info and plays it, then marks the slot ready or failed. Each
 * initVersion check stops a run that a newer initialization replaced.
 */
package com.landerel.app.ui.screens.multiview

import com.landerel.domain.model.Result
import com.landerel.player.Media3PlayerEngine
import kotlinx.coroutines.delay

/**
 * Starts a slot's player engine and prepares its stream. Staggers the start by
 * the performance policy's startup delay per slot index.
 */
internal suspend fun MultiViewViewModel.runSlotStartup(
    index: Int,
    initVersion: Long,
    slot: MultiViewSlot,
) {
    // Slot 0 starts at once; with a 300 ms startup delay, slot 2 waits 600 ms.
    delay(index * _uiState.value.performancePolicy.startupDelayMs)
    if (initVersion != slotInitVersion) return
    try {
        try {
            val engine = playerEngineProvider.get()
            (engine as? Media3PlayerEngine)?.let { mp ->
                mp.setConstrainResolutionForMultiView(true)
                mp.setBypassAudioFocus(true)
                mp.setEnableMediaSession(false)
            }
            // An engine made for a stale run is released here because it is never stored.
            if (initVersion != slotInitVersion) {
                engine.release()
                return
            }
            playerEngines[index] = engine
            engine.setVideoView(slotVideoViews[index])
            observeSlotErrors(index, engine, initVersion)
            val channel = slot.channel
                ?: error("Missing channel for slot ${slot.index}")
            val streamInfo = when (
                val result = channelRepository.getStreamInfo(channel)
            ) {
                is Result.Success -> result.data
                is Result.Error -> error(result.message)
                Result.Loading -> error("Stream info still loading for ${slot.title}")
            }

            engine.prepare(streamInfo)
            engine.play()

            updateSlot(index) {
                it.copy(
                    engine = engine,
                    isLoading = false,
                    hasError = false,
                    errorMessage = null,
                )
            }
            // Applies focus audio again now that this slot has an engine.
            applyFocusAudio(_uiState.value.focusedSlotIndex)
        } catch (e: Exception) {
            // A stale run leaves the slot as the newer run set it.
            if (initVersion != slotInitVersion) return
            updateSlot(index) {
                it.copy(
                    engine = playerEngines[index],
                    isLoading = false,
                    hasError = true,
                    errorMessage = e.message,
                )
            }
        }
    } finally {
        // Runs on any exit from the try, including its early returns, and removes this index's
        // startup job entry.
        slotStartupJobs.remove(index)
    }
}
