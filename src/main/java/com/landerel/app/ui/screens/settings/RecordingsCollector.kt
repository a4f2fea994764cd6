/*
 * Stores each emitted recording list in the settings UI state, ordered by latest scheduled start
 * first.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.RecordingItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RecordingsCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<List<RecordingItem>> {
    override suspend fun emit(value: List<RecordingItem>) {
        // sortedByDescending is stable, so equal scheduledStartMs values keep their received
        // order; for example, starts 5, 9, 9 become 9, 9, 5.
        viewModel._uiState.update { it.copy(recordings = value.sortedByDescending { recording -> recording.scheduledStartMs }) }
    }
}
