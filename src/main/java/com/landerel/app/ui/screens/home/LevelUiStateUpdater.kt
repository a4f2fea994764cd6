/*
 * Stores each received parental control level in the view model's UI state and copies all other
 * fields unchanged.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.update

internal class LevelUiStateUpdater(
    private val viewModel: HomeViewModel,
) : suspend (Int) -> Unit {

    override suspend fun invoke(level: Int) {
        viewModel._uiState.update { it.copy(parentalControlLevel = level) }
    }
}
