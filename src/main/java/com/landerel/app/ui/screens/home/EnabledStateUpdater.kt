/*
 * Suspending callback that copies each received enabled flag into the view model's shared UI
 * state.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.update

internal class EnabledStateUpdater(
    private val model: HomeViewModel
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        model._uiState.update { current -> current.copy(isEnabled = enabled) }
    }
}
