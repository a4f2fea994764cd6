/*
 * Emits one final preview result for a search with no matching series, built from the same catalog
 * parameters as a real search so favorites and categories stay consistent.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector

internal class EmptySearchFlow(
    private val viewModel: SeriesViewModel,
    private val params: SeriesCatalogParams
) {
    suspend fun invoke(collector: FlowCollector<SeriesViewModel.PreviewLoadResult>) {
        // libraryCount is forced to 0 and both paging flags to false, so the screen shows an
        // empty, finished result instead of waiting for more rows.
        collector.emit(
            SeriesViewModel.PreviewLoadResult(
                snapshot = viewModel.buildSearchCatalog(
                    series = emptyList(),
                    allFavorites = params.allFavorites,
                    customCategories = params.customCategories,
                    providerCategories = params.providerCategories,
                    hiddenCategoryIds = params.hiddenCategoryIds
                ).copy(libraryCount = 0),
                hasMorePreviewRows = false,
                isLoadingPreviewRows = false
            )
        )
    }
}
