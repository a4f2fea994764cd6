/*
 * Copies each selected-category snapshot into the movies view model's UI state and clears that
 * category's loading flag.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SelectedCategorySnapshotCollector(
    private val viewModel: MoviesViewModel
) : FlowCollector<SelectedMovieCategorySnapshot> {
    override suspend fun emit(value: SelectedMovieCategorySnapshot) {
        // update reruns the copy if another write lands first, so the state's other fields keep
        // their latest values.
        viewModel._uiState.update {
            it.copy(
                selectedCategoryItems = value.items,
                selectedCategoryLoadedCount = value.loadedCount,
                selectedCategoryTotalCount = value.totalCount,
                canLoadMoreSelectedCategory = value.canLoadMore,
                isLoadingSelectedCategory = false
            )
        }
    }
}
