/*
 * Replaces the profiles in the settings UI state with each emitted list of combined M3U profiles,
 * kept in received order.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.CombinedM3uProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProfilesCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<List<CombinedM3uProfile>> {
    override suspend fun emit(value: List<CombinedM3uProfile>) {
        viewModel._uiState.update { it.copy(profiles = value) }
    }
}
