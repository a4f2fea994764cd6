/*
 * Reacts to each pair of auto-check flag and last check time by starting a background update check
 * when auto-check is on and the update actions say one is due.
 */
package com.landerel.app.ui.screens.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector

internal class AutoCheckCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<Pair<Boolean, Long?>> {
    override suspend fun emit(value: Pair<Boolean, Long?>) {
        val (autoCheckEnabled, lastCheckedAt) = value
        // Because && short-circuits, shouldAutoCheckForUpdates is asked only when auto-check is
        // enabled; a null lastCheckedAt is passed to it as is.
        if (
            autoCheckEnabled &&
            viewModel.appUpdateActions.shouldAutoCheckForUpdates(lastCheckedAt = lastCheckedAt)
        ) {
            // userInitiated = false marks the check as automatic, and it gets viewModelScope
            // rather than this collector's own scope.
            viewModel.appUpdateActions.checkForAppUpdates(
                scope = viewModel.viewModelScope,
                userInitiated = false,
                isRemoteVersionNewer = viewModel::isRemoteVersionNewer,
            )
        }
    }
}
