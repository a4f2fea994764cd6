package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie

data class MovieDetailUiState(
    val isLoading: Boolean = true,
    /** Null once loaded means the movie is not in the library. */
    val movie: Movie? = null,
)
