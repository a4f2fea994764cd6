/*
 * Applies each preview load result to the view model's UI state. The snapshot replaces the grouped
 * series, category names, counts, library count and provider categories. The selected category is
 * kept or dropped, the paging flags come from the result, and loading and error state are cleared.
 * Reorder mode, the current selection and the search query are read before the single update.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PreviewResultCollector(private val viewModel: SeriesViewModel) : FlowCollector<SeriesViewModel.PreviewLoadResult> {
    override suspend fun emit(value: SeriesViewModel.PreviewLoadResult) {
        val snapshot = value.snapshot
        val isReordering = viewModel._uiState.value.isReorderMode
        val currentSelectedCategory = viewModel._uiState.value.selectedCategory
        val currentQuery = viewModel._searchQuery.value.isNotBlank()
        // For example, with category Drama selected and a non-blank query, the selection is kept
        // even if the search snapshot no longer lists Drama.
        val preserveSelectedCategory = currentSelectedCategory != null && currentQuery
        // Keep the selection while a search is active or while it still exists in the new catalog.
        val nextSelectedCategory = currentSelectedCategory?.takeIf {
            preserveSelectedCategory ||
                it == viewModel._uiState.value.fullLibraryCategoryName ||
                it in snapshot.categoryNames
        }
        viewModel._uiState.update { state ->
            state.copy(
                allSeries = snapshot.grouped,
                categoryNames = snapshot.categoryNames,
                categoryCounts = snapshot.categoryCounts,
                libraryCount = snapshot.libraryCount,
                selectedCategory = nextSelectedCategory,
                selectedCategoryItems = if (nextSelectedCategory == null) {
                    emptyList()
                } else {
                    state.selectedCategoryItems
                },
                selectedCategoryLoadedCount = if (nextSelectedCategory == null) {
                    0
                } else {
                    state.selectedCategoryLoadedCount
                },
                selectedCategoryTotalCount = if (nextSelectedCategory == null) {
                    0
                } else {
                    state.selectedCategoryTotalCount
                },
                canLoadMoreSelectedCategory = if (nextSelectedCategory == null) {
                    false
                } else {
                    state.canLoadMoreSelectedCategory
                },
                isLoadingPreviewRows = value.isLoadingPreviewRows,
                hasMorePreviewRows = value.hasMorePreviewRows,
                providerCategories = snapshot.providerCategories,
                isLoading = false,
                filteredSeries = if (isReordering) state.filteredSeries else emptyList(),
                errorMessage = null,
            )
        }
    }
}
