/*
 * Emits a single search catalog built from an empty result list and the parameters' favorites and
 * categories, with preview loading finished and nothing more to load.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector

/** Emits an empty search catalog. */
internal class EmptySearchFlow(private val viewModel: MoviesViewModel, private val params: MovieCatalogParams) {
    suspend operator fun invoke(collector: FlowCollector<MoviesViewModel.PreviewLoadResult>): Unit {
        // libraryCount is set to 0 to match the zero results.
        val snapshot = viewModel.buildSearchCatalog(searchResults = emptyList(), allFavorites = params.allFavorites, customCategories = params.customCategories, providerCategories = params.providerCategories, hiddenCategoryIds = params.hiddenCategoryIds).copy(libraryCount = 0)
        collector.emit(MoviesViewModel.PreviewLoadResult(snapshot = snapshot, isLoadingPreviewRows = false, hasMorePreviewRows = false))
    }
}
