/*
 * Each PreviewLoadResult collected from a flow is written into MoviesViewModel's _uiState in one
 * update. The collector reads the view model's _uiState and _searchQuery directly, so the
 * selection is decided from values read just before that update.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Applies each loaded catalog snapshot to the UI state, keeping the selected category when it is still valid. */
internal class PreviewResultCollector(private val viewModel: MoviesViewModel) : FlowCollector<MoviesViewModel.PreviewLoadResult> {
    override suspend fun emit(value: MoviesViewModel.PreviewLoadResult) {
        val snapshot = value.snapshot
        // While reordering, filteredMovies is kept so the order being edited is not wiped;
        // otherwise it is emptied.
        val isReordering = viewModel._uiState.value.isReorderMode
        val currentSelected = viewModel._uiState.value.selectedCategory
        // An active search keeps any selection, even one whose name is missing from the new
        // snapshot.
        val preserveSelectedCategory = currentSelected != null && viewModel._searchQuery.value.isNotBlank()
        // Otherwise the selection survives only if it is the full-library or continue-watching name or one of the
        // snapshot's categories. If not, it becomes null.
        val resolvedSelected = if (currentSelected != null && (preserveSelectedCategory || currentSelected == viewModel._uiState.value.fullLibraryCategoryName || currentSelected == MoviesUiState.CONTINUE_WATCHING_CATEGORY_NAME || snapshot.categoryNames.contains(currentSelected))) currentSelected else null
        // A null selection also resets the category page. For example, with "Drama" selected, a
        // blank query and categoryNames ["Action"], the selection becomes null, the items empty,
        // both counts 0 and canLoadMore false.
        viewModel._uiState.update { state ->
            state.copy(
                groupedMovies = snapshot.grouped,
                categoryNames = snapshot.categoryNames,
                categoryCounts = snapshot.categoryCounts,
                libraryCount = snapshot.libraryCount,
                selectedCategory = resolvedSelected,
                selectedCategoryItems = if (resolvedSelected != null) state.selectedCategoryItems else emptyList(),
                selectedCategoryLoadedCount = if (resolvedSelected != null) state.selectedCategoryLoadedCount else 0,
                selectedCategoryTotalCount = if (resolvedSelected != null) state.selectedCategoryTotalCount else 0,
                canLoadMoreSelectedCategory = if (resolvedSelected != null) state.canLoadMoreSelectedCategory else false,
                isLoading = false,
                isLoadingPreviewRows = value.isLoadingPreviewRows,
                hasMorePreviewRows = value.hasMorePreviewRows,
                providerCategories = snapshot.providerCategories,
                filteredMovies = if (isReordering) state.filteredMovies else emptyList(),
                error = null
            )
        }
    }
}
