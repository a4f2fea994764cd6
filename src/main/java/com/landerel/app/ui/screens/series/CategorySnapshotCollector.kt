package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategorySnapshotCollector(private val model: SeriesViewModel) :
    FlowCollector<SelectedSeriesCategorySnapshot> {
    override suspend fun emit(snapshot: SelectedSeriesCategorySnapshot) {
        // Always clears isLoading, so even an empty snapshot ends the loading state.
        model._uiState.update {
            it.copy(
                items = snapshot.items,
                loadedCount = snapshot.loadedCount,
                totalCount = snapshot.totalCount,
                canLoadMore = snapshot.canLoadMore,
                isLoading = false,
            )
        }
    }
}
