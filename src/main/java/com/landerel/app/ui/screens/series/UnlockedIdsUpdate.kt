/*
 * Replaces the unlocked ids in the view model's UI state with the given set.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.update

internal class UnlockedIdsUpdate(
    private val viewModel: SeriesViewModel,
) {
    suspend operator fun invoke(unlockedIds: Set<Long>) {
        viewModel._uiState.update { it.copy(unlockedIds = unlockedIds) }
    }
}
