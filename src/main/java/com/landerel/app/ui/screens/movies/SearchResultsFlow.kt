/*
 * Runs one search for the parameters' provider and query, keeps only the first list the repository
 * flow emits, and emits a single search catalog with preview loading finished.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/** Runs the movie search and emits a catalog built from its first result. */
internal class SearchResultsFlow(private val viewModel: MoviesViewModel, private val params: MovieCatalogParams) {
    suspend operator fun invoke(collector: FlowCollector<MoviesViewModel.PreviewLoadResult>): Unit {
        // first() suspends until the repository emits, then stops collecting, so later result
        // changes are not seen.
        val searchResults = viewModel.movieRepository.searchMovies(providerId = params.providerId, query = params.query).first()
        // libraryCount becomes the hit count, e.g. 7 results give 7.
        val snapshot = viewModel.buildSearchCatalog(searchResults = searchResults, allFavorites = params.allFavorites, customCategories = params.customCategories, providerCategories = params.providerCategories, hiddenCategoryIds = params.hiddenCategoryIds).copy(libraryCount = searchResults.size)
        collector.emit(MoviesViewModel.PreviewLoadResult(snapshot = snapshot, isLoadingPreviewRows = false, hasMorePreviewRows = false))
    }
}
