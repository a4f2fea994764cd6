/*
 * Binds one movie to its click callback as a no-argument action passing that movie.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Movie

private class MovieClickAction(
    private val onMovieClick: (Movie) -> Unit,
    private val movie: Movie
) : () -> Unit {
    override fun invoke() {
        onMovieClick(movie)
    }
}
