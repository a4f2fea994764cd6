package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.update

/**
 * Stores the provider's unlocked category IDs in the UI state.
 */
internal class UnlockedIdsUpdate(
    private val viewModel: MoviesViewModel,
) : suspend (Set<Long>) -> Unit {
    override suspend fun invoke(unlockedIds: Set<Long>) {
        // The whole set replaces the previous one rather than being merged, and update retries if
        // the state changes concurrently.
        viewModel._uiState.update { it.copy(unlockedIds = unlockedIds) }
    }
}
