package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.screens.vod.setVodFavorite
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.update

/**
 * Marks a movie as favorite and shows it as favorite in the UI state.
 */
internal class AddFavoriteAction(
    private val viewModel: MoviesViewModel,
    private val movie: Movie,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The UI state changes only after the repository call returns; if it throws, selectedMovie
        // keeps its previous value.
        setVodFavorite(movie.id, ContentType.MOVIE, true, viewModel.favoriteRepository)
        viewModel._uiState.update { it.copy(selectedMovieForDialog = movie.copy(isFavorite = true)) }
    }
}
