/*
 * Clears the movie's favorite mark in the repository, then stores a copy of the movie with
 * isFavorite false as the dialog's selection.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.setVodFavorite
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.update

internal class RemoveFavoriteCoroutine(
    private val movie: Movie,
    private val model: MoviesViewModel,
) {
    suspend operator fun invoke() {
        setVodFavorite(movie.id, ContentType.MOVIE, false, model.favoriteRepository)
        // The copy is built from the movie passed in, not from the movie currently held in the
        // state.
        model._uiState.update {
            it.copy(
                selectedMovieForDialog = movie.copy(isFavorite = false),
            )
        }
    }
}
