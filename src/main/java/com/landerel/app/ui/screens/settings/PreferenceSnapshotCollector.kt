/*
 * Merges each settings preference snapshot into the current UI state through
 * applyPreferenceSnapshot, inside an atomic update, so concurrent writes aren't lost.
 */
package com.landerel.app.ui.screens.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PreferenceSnapshotCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<SettingsPreferenceSnapshot> {
    override suspend fun emit(value: SettingsPreferenceSnapshot) {
        viewModel._uiState.update { current -> current.applyPreferenceSnapshot(value) }
    }
}
