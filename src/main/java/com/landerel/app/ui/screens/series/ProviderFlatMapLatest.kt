/*
 * For a selected provider, records its id on the view model, gathers its series dependency flows
 * and combines them with the search query into catalog params.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class ProviderFlatMapLatest(
    private val viewModel: SeriesViewModel
) {
    suspend fun FlowCollector<Any?>.emitForProvider(provider: Provider) {
        viewModel.activeProviderId = provider.id

        // This order is the index order transformDependencies reads, from favorites at 0 to the
        // sort mode at 6.
        val allFlows: Array<Flow<*>> = arrayOf(
            viewModel.favoriteRepository.getAllFavorites(ContentType.SERIES),
            viewModel.getCustomCategories(ContentType.SERIES),
            viewModel.seriesRepository.getCategories(provider.id),
            viewModel.seriesRepository.getCategoryItemCounts(provider.id),
            viewModel.seriesRepository.getLibraryCount(provider.id),
            viewModel.preferencesRepository.getHiddenCategoryIds(provider.id, ContentType.SERIES),
            viewModel.preferencesRepository.getCategorySortMode(provider.id, ContentType.SERIES)
        )

        // A change in any dependency or in _searchQuery builds new params from the latest values
        // of both.
        emitAll(
            combine(
                CatalogDependenciesCombine(allFlows),
                viewModel._searchQuery,
                SeriesCatalogParamsBuilder(provider)::build
            )
        )
    }
}
