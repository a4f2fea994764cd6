/*
 * Backs a system TV input. Each session it creates takes a player engine from the injected
 * provider and hands that engine the surface the TV app supplies. The session also turns the
 * engine's playback states into the framework's video-available and video-unavailable notices.
 * Tuning reads the internal provider id from the tuned channel row, looks up that channel and its
 * stream through ChannelRepository, then prepares and plays the stream. A session's coroutines
 * share one main-thread scope, which onRelease cancels before releasing the engine.
 */
package com.landerel.app.tvinput

import android.media.tv.TvContract
import android.media.tv.TvInputManager
import android.media.tv.TvInputService
import android.net.Uri
import android.view.Surface
import com.landerel.domain.model.Result
import com.landerel.domain.repository.ChannelRepository
import com.landerel.player.Media3PlayerEngine
import com.landerel.player.PlaybackState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The TV input behind the app's channels in the system TV app. Each session plays the tuned
 * channel's stream (found through the channel row's internal provider id, which the setup scan
 * wrote) on the surface that the TV app gives it.
 */
@AndroidEntryPoint(TvInputService::class)
class LandeRelTvInputService : Hilt_LandeRelTvInputService() {
    @Inject
    lateinit var channelRepository: ChannelRepository

    @Inject
    lateinit var playerEngines: Provider<Media3PlayerEngine>

    override fun onCreateSession(inputId: String): Session = ChannelSession(playerEngines.get())

    inner class ChannelSession(internal val engine: Media3PlayerEngine) : Session(this@LandeRelTvInputService) {
        // SupervisorJob lets a failing tune job end without cancelling the playback-state
        // collector, and Main.immediate keeps the notify calls on the main thread.
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        // Lets a newer tune cancel a lookup still running for the previous channel.
        private var tuning: Job? = null

        init {
            scope.launch {
                engine.playbackState.collect { state ->
                    when (state) {
                        PlaybackState.READY -> notifyVideoAvailable()
                        PlaybackState.BUFFERING -> notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING)
                        PlaybackState.ERROR -> notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN)
                        // IDLE and ENDED send nothing, so the last notice stays in place.
                        PlaybackState.IDLE, PlaybackState.ENDED -> Unit
                    }
                }
            }
        }

        override fun onSetSurface(surface: Surface?): Boolean {
            engine.setVideoSurface(surface)
            return true
        }

        override fun onTune(channelUri: Uri): Boolean {
            notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING)
            tuning?.cancel()
            tuning = scope.launch {
                val appChannelId = withContext(Dispatchers.IO) {
                    // The projection has one column, so index 0 is the internal provider id; no
                    // row, a null value or non-numeric text yields null.
                    contentResolver.query(channelUri, arrayOf(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID), null, null, null)
                        ?.use { if (it.moveToFirst()) it.getString(0)?.toLongOrNull() else null }
                }
                // first() takes a single emission of the channel flow; a missing id or channel
                // leaves channel null, which falls to the unknown-reason notice below.
                val channel = appChannelId?.let { channelRepository.getChannelsByIds(listOf(it)).first().firstOrNull() }
                val stream = channel?.let { channelRepository.getStreamInfo(it) }
                if (stream is Result.Success) {
                    engine.prepare(stream.data)
                    engine.play()
                } else {
                    notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN)
                }
            }
            return true
        }

        // Only zero mutes; any other volume unmutes, and the level itself is not passed to the
        // engine.
        override fun onSetStreamVolume(volume: Float) = engine.setMuted(volume == 0f)

        override fun onSetCaptionEnabled(enabled: Boolean) = Unit

        override fun onRelease() {
            // The scope is cancelled first so no collector or tune job touches the engine after it
            // is released.
            scope.cancel()
            engine.release()
        }
    }
}
