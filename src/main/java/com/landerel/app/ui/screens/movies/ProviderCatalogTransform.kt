/*
 * For each provider, this marks it active on the view model, gathers its catalog inputs into an
 * array, and emits MovieCatalogParams built from the combined dependencies and the search query.
 * The array's order is the index contract read by CombineDependenciesTransform.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal class ProviderCatalogTransform(
    private val viewModel: MoviesViewModel,
) : suspend (FlowCollector<MovieCatalogParams>, Provider) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<MovieCatalogParams>,
        value: Provider,
    ) {
        // Set as soon as a provider arrives, before any of its data loads.
        viewModel.activeProviderId = value.id
        val flows = arrayOf<Flow<Any?>>(
            viewModel.favoriteRepository.getAllFavorites(ContentType.MOVIE),
            viewModel.getCustomCategories(ContentType.MOVIE),
            viewModel.movieRepository.getCategories(value.id),
            viewModel.movieRepository.getCategoryItemCounts(value.id),
            viewModel.movieRepository.getLibraryCount(value.id),
            viewModel.preferencesRepository.getHiddenCategoryIds(value.id, ContentType.MOVIE),
            viewModel.preferencesRepository.getCategorySortMode(value.id, ContentType.MOVIE),
        )
        // Re-emits params whenever the dependencies or the search query change, once both have
        // produced a value.
        collector.emitAll(
            combine(
                CatalogDependenciesFlow(flows),
                viewModel._searchQuery,
                MovieCatalogParamsBuilder(value)::invoke,
            ),
        )
    }
}
