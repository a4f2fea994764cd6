/*
 * Runs a one-shot series search for the provider and query in the parameters and emits the matches
 * as a single, final preview result built by the view model's search catalog builder.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class SearchResultsFlow(
    private val viewModel: SeriesViewModel,
    private val params: SeriesCatalogParams
) {
    suspend fun invoke(collector: FlowCollector<SeriesViewModel.PreviewLoadResult>) {
        // first() takes only the current search result and then stops collecting, so later
        // repository changes do not trigger further emissions from this call.
        val source = viewModel.seriesRepository.searchSeries(params.providerId, params.query).first()
        // libraryCount is overridden with the raw match count, and both paging flags are false
        // because no further preview rows follow a search.
        collector.emit(
            SeriesViewModel.PreviewLoadResult(
                snapshot = viewModel.buildSearchCatalog(
                    series = source,
                    allFavorites = params.allFavorites,
                    customCategories = params.customCategories,
                    providerCategories = params.providerCategories,
                    hiddenCategoryIds = params.hiddenCategoryIds
                ).copy(libraryCount = source.size),
                hasMorePreviewRows = false,
                isLoadingPreviewRows = false
            )
        )
    }
}
