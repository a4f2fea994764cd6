/*
 * Replaces the provider list in the settings UI state with each emitted list, unchanged and in
 * received order.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProvidersCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<List<Provider>> {
    override suspend fun emit(value: List<Provider>) {
        viewModel._uiState.update { it.copy(providers = value) }
    }
}
