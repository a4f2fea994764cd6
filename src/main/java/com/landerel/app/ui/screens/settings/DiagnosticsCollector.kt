/*
 * Stores each emitted map of provider diagnostics, keyed by Long, in the settings UI state,
 * replacing the whole previous map.
 */
package com.landerel.app.ui.screens.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DiagnosticsCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<Map<Long, ProviderDiagnosticsUiModel>> {
    override suspend fun emit(value: Map<Long, ProviderDiagnosticsUiModel>) {
        viewModel._uiState.update { it.copy(diagnosticsByProvider = value) }
    }
}
