/*
 * Folds each app update download state, or null, into the appUpdate part of the settings UI state.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.app.update.AppUpdateDownloadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DownloadStateCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<AppUpdateDownloadState?> {
    override suspend fun emit(value: AppUpdateDownloadState?) {
        // withDownloadState is applied to the state read inside update, so the new appUpdate is
        // built from the latest value even with other writers.
        viewModel._uiState.update { state ->
            state.copy(
                appUpdate = state.appUpdate.withDownloadState(value)
            )
        }
    }
}
