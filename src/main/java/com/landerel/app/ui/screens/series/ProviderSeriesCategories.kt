/*
 * Builds, for one provider, the flow that drives series category loading. Six repository and
 * preference flows are folded into selection dependencies, five view-model flows are combined
 * through BrowseSelectionTransform, and CategoryRequestTransform merges the two results into
 * values emitted to the receiving collector. Because invoke is a member extension, a caller needs
 * both this object and a collector in scope.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class ProviderSeriesCategories(private val viewModel: SeriesViewModel) {
    suspend fun FlowCollector<Any?>.invoke(provider: Provider) {
        // The order of these six flows fixes the indices CategorySelectionDependenciesTransform reads, so
        // adding or reordering a source means updating those casts too.
        val sources =
            CategorySelectionDependenciesFlow(
                arrayOf<Flow<*>>(
                    viewModel.favoriteRepository.getAllFavorites(ContentType.SERIES),
                    viewModel.getCustomCategories(ContentType.SERIES),
                    viewModel.seriesRepository.getCategories(provider.id),
                    viewModel.playbackHistoryRepository.getRecentlyWatchedByProvider(provider.id, 2000),
                    viewModel.preferencesRepository.getHiddenCategoryIds(provider.id, ContentType.SERIES),
                    viewModel.preferencesRepository.getCategorySortMode(provider.id, ContentType.SERIES),
                ),
            )
        // Each combine recomputes from the latest values whenever any of its inputs changes, and
        // emits nothing until every input has emitted once. orEmpty makes a null selection count
        // the same as an empty one.
        val categoryDependencies =
            combine(
                sources,
                combine(
                    // Only react when the selected category actually changes.
                    SelectedCategoryFlow(viewModel._uiState)
                        .map { it.orEmpty() }.distinctUntilChanged(),
                    viewModel._selectedCategoryLoadLimit,
                    viewModel._searchQuery,
                    viewModel._selectedLibraryFilterType,
                    viewModel._selectedLibrarySortBy,
                    BrowseSelectionTransform(),
                ),
                CategoryRequestTransform(provider),
            )
        // Suspends until the combined flow completes or collection is cancelled, and forwards
        // every value to the caller's collector.
        emitAll(categoryDependencies)
    }
}
