/*
 * Writes each emitted category snapshot into the view model's UI state, replacing the
 * selected-category items, counts and load-more flag and clearing the loading flag.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategorySnapshotCollector(private val model: SeriesViewModel) :
    FlowCollector<SelectedSeriesCategorySnapshot> {
    override suspend fun emit(snapshot: SelectedSeriesCategorySnapshot) {
        // update applies the copy as a compare-and-set on the state flow, retrying if the state
        // changed meanwhile, so fields set by other writers are kept.
        model._uiState.update {
            it.copy(
                selectedCategoryItems = snapshot.items,
                selectedCategoryLoadedCount = snapshot.loadedCount,
                selectedCategoryTotalCount = snapshot.totalCount,
                canLoadMoreSelectedCategory = snapshot.canLoadMore,
                isLoadingSelectedCategory = false,
            )
        }
    }
}
