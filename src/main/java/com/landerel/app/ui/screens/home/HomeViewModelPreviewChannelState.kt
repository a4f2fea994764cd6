/*
 * Maps a playback state onto the preview loading flag and error message.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.R
import com.landerel.domain.model.Channel
import com.landerel.player.PlaybackState
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.applyPreviewState(playbackState: PlaybackState, generation: Long, channel: Channel) {
    // States from a stale preview generation or another channel are dropped.
    if (!isActivePreviewSession(generation = generation, channelId = channel.id)) return
    _uiState.update { state ->
        val loading = playbackState == PlaybackState.IDLE || playbackState == PlaybackState.BUFFERING
        val error = when (playbackState) {
            // ERROR keeps a non-blank existing message or falls back to live_preview_failed; every
            // other state clears it.
            PlaybackState.ERROR -> state.previewErrorMessage?.takeIf { msg -> msg.isNotBlank() }
                ?: appContext.getString(R.string.live_preview_failed)
            else -> null
        }
        state.copy(previewLoading = loading, previewErrorMessage = error)
    }
}
