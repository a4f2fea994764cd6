/*
 * Stores each emitted recording storage state in the settings UI state, overwriting whatever value
 * was there before.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.RecordingStorageState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RecordingStorageCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<RecordingStorageState> {
    override suspend fun emit(value: RecordingStorageState) {
        viewModel._uiState.update { it.copy(recordingStorage = value) }
    }
}
