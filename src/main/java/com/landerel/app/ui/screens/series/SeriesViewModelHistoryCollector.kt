/*
 * Writes each emitted playback-history list into the view model's UI state, replacing the previous
 * history. update repeats the copy if the state changes concurrently.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.PlaybackHistory

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SeriesViewModelHistoryCollector(private val viewModel: SeriesViewModel) : FlowCollector<List<PlaybackHistory>> {
    override suspend fun emit(history: List<PlaybackHistory>) {
        viewModel._uiState.update { it.copy(history = history) }
    }
}
