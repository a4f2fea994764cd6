/*
 * Picks how movie data for one category request is loaded and streams the resulting snapshots. The
 * first matching case wins: programmed positions, then favorites, continue watching, local-only
 * data, the full library with a local-first refresh, and finally a specific category load.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<SelectedMovieCategorySnapshot>.emitSelectedMovieCategory(
    viewModel: MoviesViewModel,
    request: SelectedMovieCategoryRequest,
) {
    emitAll(
        flow {
            // The loader runs inside a flow builder, so its emissions reach this collector only
            // through emitAll.
            loadSelectedMovieCategory(viewModel, request)
        },
    )
}

private suspend fun FlowCollector<SelectedMovieCategorySnapshot>.loadSelectedMovieCategory(
    viewModel: MoviesViewModel,
    request: SelectedMovieCategoryRequest,
) {
    // True only for a non-blank category in browse mode that is not the full-library name,
    // compared ignoring case.
    val selectedCategory = request.mode == MoviesLoadMode.BROWSE_CATEGORY &&
        request.category.isNotBlank() &&
        !request.category.equals(MoviesUiState.FULL_LIBRARY_CATEGORY_NAME, ignoreCase = true)
    val programmedPositions = request.category.movieProgramPositions()
    val collapsedGenreSelection = programmedPositions != null
    // Programmed positions always show sections, and a specific selected category never does.
    // Otherwise the request's own flag decides. Only the local-only branch uses this value; the
    // full-library branch reads request.showCategorySections directly.
    val effectiveShowCategorySections = when {
        collapsedGenreSelection -> true
        selectedCategory -> false
        else -> request.showCategorySections
    }
    when {
        programmedPositions != null -> {
            // Loading and result snapshots both arrive through callbacks, so they reach the
            // collector in the order the loader calls them.
            viewModel.loadProgrammedMovieCategory(
                request = request,
                positions = programmedPositions,
                onLoading = { emit(it) },
                onResult = { emit(it) },
            )
        }

        // When both favoritesOnly and continueWatchingOnly are set, favorites win because this
        // branch is checked first.
        request.favoritesOnly -> emitAll(viewModel.getFavoriteMovies(request.providerId, request.maxMoviesPerCategory))
        request.continueWatchingOnly -> emitAll(viewModel.getContinueWatchingMovies(request.providerId))
        // Local data is read with no cap on provider categories, and only the movie count is
        // limited by maxMoviesPerCategory.
        viewModel.shouldUseLocalMovieCategoryData(selectedCategory) -> emitLocalOnly(
            viewModel.getLocalCategoryMoviesResult(
                result = viewModel.getLocalMovies(request.providerId, maxProviderCategories = null),
                maxResults = request.maxMoviesPerCategory,
                showCategorySections = effectiveShowCategorySections,
            ),
        )

        // A blank or full-library category emits local results first and then a refresh.
        request.category.isBlank() || request.category.equals(MoviesUiState.FULL_LIBRARY_CATEGORY_NAME, ignoreCase = true) ->
            emitLocalFirstRefresh(
                localResult = viewModel.getLocalCategoryMoviesResult(
                    result = viewModel.getLocalMovies(request.providerId, maxProviderCategories = null),
                    maxResults = request.maxMoviesPerCategory,
                    showCategorySections = request.showCategorySections,
                ),
                refresh = { continuation ->
                    viewModel.getCategoryMoviesRefresh(request, continuation)
                },
            )

        else -> {
            viewModel.loadSelectedMovieCategory(
                request = request,
                onLoading = { emit(it) },
                onResult = { emit(it) },
            )
        }
    }
}
