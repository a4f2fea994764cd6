/*
 * Adapts a movie click callback into a composable item renderer that draws a MovieCard and passes
 * that movie back on click.
 */
package com.landerel.app.ui.screens.dashboard

import androidx.compose.runtime.Composable
import com.landerel.app.ui.components.MovieCard
import com.landerel.domain.model.Movie

internal class MovieCardItem(
    private val onMovieClick: (Movie) -> Unit
) : @Composable (Movie) -> Unit {
    @Composable
    override fun invoke(movie: Movie) {
        MovieCard(
            movie = movie,
            onClick = { onMovieClick(movie) }
        )
    }
}
