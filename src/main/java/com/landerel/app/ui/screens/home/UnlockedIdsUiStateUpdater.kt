/*
 * Replaces the UI state's unlocked category ids with each received set through update, keeping all
 * other fields as they were.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.update

internal class UnlockedIdsUiStateUpdater(
    private val viewModel: HomeViewModel,
) : suspend (Set<Long>) -> Unit {

    override suspend fun invoke(unlockedIds: Set<Long>) {
        viewModel._uiState.update { it.copy(unlockedCategoryIds = unlockedIds) }
    }
}
