/*
 * Writes each emitted playback-history list into the view model's UI state as continueWatching,
 * replacing the previous list; update re-applies the copy if the state changes concurrently.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PlaybackHistoryCollector(
    private val viewModel: MoviesViewModel,
) : FlowCollector<List<PlaybackHistory>> {
    override suspend fun emit(history: List<PlaybackHistory>) {
        viewModel._uiState.update { state -> state.copy(continueWatching = history) }
    }
}
