/*
 * Builds a stream of SelectedMovieCategoryRequest values from two combined groups. The first is
 * provider category data: favorites, custom categories, and API categories filtered and ordered by
 * hidden ids and sort mode. The second is the user's browse selection: category, load limit,
 * search query, library filter and sort. combine waits until every source has emitted once, then
 * re-emits with the latest values whenever any source changes.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

// Rebuilds the selected-category request whenever the provider's category data
// or the user's current selection changes.
internal suspend fun FlowCollector<SelectedMovieCategoryRequest>.emitProviderMovieCategories(
    viewModel: MoviesViewModel,
    provider: Provider,
) {
    // emitAll keeps collecting until the combined flow ends or the caller is cancelled, so this
    // call does not return while the sources stay active. distinctUntilChanged drops repeated
    // equal category values coming from UI-state updates.
    emitAll(
        combine(
            viewModel.favoriteRepository.getAllFavorites(ContentType.MOVIE),
            viewModel.getCustomCategories(ContentType.MOVIE),
            viewModel.movieRepository.getCategories(provider.id),
            viewModel.preferencesRepository.getHiddenCategoryIds(provider.id, ContentType.MOVIE),
            viewModel.preferencesRepository.getCategorySortMode(provider.id, ContentType.MOVIE),
        ) { favorites, customCategories, apiCategories, hiddenCategoryIds, categorySortMode ->
            MovieCategorySelectionDependencies(
                favorites = favorites,
                customCategories = customCategories,
                categories = apiCategories.applyProviderCategoryDisplayPreferences(hiddenCategoryIds, categorySortMode),
                hiddenCategoryIds = hiddenCategoryIds,
            )
        }.combine(
            combine(
                SelectedCategoryFlow(viewModel._uiState).distinctUntilChanged(),
                viewModel._selectedCategoryLoadLimit,
                viewModel._searchQuery,
                viewModel._selectedLibraryFilterType,
                viewModel._selectedLibrarySortBy,
            ) { selectedCategory, categoryLoadLimit, searchQuery, libraryFilterType, librarySortBy ->
                createBrowseSelection(
                    selectedCategory,
                    categoryLoadLimit,
                    searchQuery,
                    libraryFilterType,
                    librarySortBy,
                )
            },
        ) { dependencies, selection ->
            createCategoryRequest(provider, dependencies, selection)
        },
    )
}
