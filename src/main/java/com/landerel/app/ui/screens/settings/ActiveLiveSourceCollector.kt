/*
 * Copies each emitted active live source, including null, into the settings view model's UI state,
 * replacing the previous one.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.ActiveLiveSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ActiveLiveSourceCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<ActiveLiveSource?> {
    override suspend fun emit(value: ActiveLiveSource?) {
        // update retries the copy if another writer changes the state at the same time.
        viewModel._uiState.update { it.copy(activeLiveSource = value) }
    }
}
