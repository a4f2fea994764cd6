/*
 * Passes each non-null playback error to the view model's error handler; a null emission does
 * nothing.
 */
package com.landerel.app.ui.screens.player

import com.landerel.player.PlayerError

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackErrorCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<PlayerError?> {
    override suspend fun emit(value: PlayerError?) {
        value?.let { viewModel.handlePlaybackError(it) }
    }
}
