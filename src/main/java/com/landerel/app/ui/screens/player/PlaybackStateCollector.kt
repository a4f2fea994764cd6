/*
 * Reacts to each player state change by refreshing the diagnostics text and detecting the move
 * into ENDED. On READY it also marks the stream started, cancels any buffer watchdog and dismisses
 * a recovered notice.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.ContentType
import com.landerel.player.PlaybackState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PlaybackStateCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        viewModel._playerDiagnostics.update { it.copy(playbackState = value.name.replace('_', ' ')) }
        // The end handler runs once per move into ENDED, because the previous state is checked
        // first.
        if (value == PlaybackState.ENDED && viewModel.lastObservedPlaybackState != PlaybackState.ENDED) {
            viewModel.handlePlaybackEnded()
        }
        // Must be recorded after the ENDED check, or that check would always see the new value.
        viewModel.lastObservedPlaybackState = value
        if (value == PlaybackState.READY) {
            viewModel._streamStarted.value = true
            viewModel.zapBufferWatchdogJob?.cancel()
            viewModel.dismissRecoveredNoticeIfPresent()
            // Reset error count for the channel that actually played
            // successfully now that the player has settled.
            if (viewModel.currentContentType == ContentType.LIVE) {
                // If no channel is current or sanitizing yields null, the reset is skipped.
                viewModel.currentChannelFlow.value?.sanitizedForPlayer()?.let { channel ->
                    if (channel.errorCount > 0) {
                        viewModel.logRepositoryFailure(
                            "Reset channel error count",
                            viewModel.channelRepository.resetChannelErrorCount(channel.id)
                        )
                    }
                }
            }
        }
    }
}
