/*
 * Builds the four movie library lens rows from one dependencies snapshot and writes them into the
 * view model's UI state in a single update. Favorite and continue rows are fetched by id and put
 * in the order of their id lists. Every row goes through markVodFavorites with the same global
 * favorite set.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.markVodFavorites
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class LibraryLensUpdater(
    private val model: MoviesViewModel,
) {
    suspend fun update(dependencies: MovieLibraryLensDependencies) {
        // Only favorites with no groupId count as global, and this set drives the favorite flag on
        // every lens row.
        val globalFavoriteIds = dependencies.allFavorites
            .asSequence()
            .filter { it.groupId == null }
            .map { it.contentId }
            .toSet()
        // These are the same global favorites, sorted by position and capped at 18 ids for the
        // preview row.
        val previewFavoriteIds = dependencies.allFavorites
            .asSequence()
            .filter { it.groupId == null }
            .sortedBy { it.position }
            .map { it.contentId }
            .take(18)
            .toList()
        // Entries are sorted newest first, so distinctBy keeps each movie's latest entry and a
        // movie watched three times yields one id.
        val previewContinueIds = dependencies.history
            .asSequence()
            .filter { it.contentType == ContentType.MOVIE }
            .sortedByDescending { it.lastWatchedAt }
            .distinctBy { it.contentId }
            .map { it.contentId }
            .take(18)
            .toList()
        // An empty id list skips the repository. Otherwise only the first emission of
        // getMoviesByIds is used, reordered to match previewFavoriteIds.
        val favoriteMovies = markVodFavorites(
            if (previewFavoriteIds.isEmpty()) {
                emptyList()
            } else {
                model.orderByIds(
                    model.movieRepository.getMoviesByIds(previewFavoriteIds).first(),
                    previewFavoriteIds,
                )
            },
            globalFavoriteIds,
            { it.id },
        ) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) }
        val continueMovies = markVodFavorites(
            if (previewContinueIds.isEmpty()) {
                emptyList()
            } else {
                model.orderByIds(
                    model.movieRepository.getMoviesByIds(previewContinueIds).first(),
                    previewContinueIds,
                )
            },
            globalFavoriteIds,
            { it.id },
        ) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) }
        // filterValues drops lenses whose row is empty, so such a lens has no key in the map
        // rather than an empty list.
        model._uiState.update { current ->
            current.copy(
                movieLibraryLensMovies = mapOf(
                    MovieLibraryLens.FAVORITES to favoriteMovies,
                    MovieLibraryLens.CONTINUE to continueMovies,
                    MovieLibraryLens.TOP_RATED to markVodFavorites(
                        dependencies.topRated,
                        globalFavoriteIds,
                        { it.id },
                    ) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) },
                    MovieLibraryLens.FRESH to markVodFavorites(
                        dependencies.fresh,
                        globalFavoriteIds,
                        { it.id },
                    ) { movie, isFavorite -> movie.copy(isFavorite = isFavorite) },
                ).filterValues { rows -> rows.isNotEmpty() },
            )
        }
    }
}
