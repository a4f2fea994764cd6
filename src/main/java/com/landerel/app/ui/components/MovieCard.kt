package com.landerel.app.ui.components

import androidx.compose.runtime.Composable
import com.landerel.domain.model.Movie

/** A movie tile: poster, title, and the year (or release date) when known. */
@Composable
fun MovieCard(movie: Movie, onClick: () -> Unit) {
    PosterCard(
        title = movie.name,
        posterUrl = movie.posterUrl,
        detail = movie.year ?: movie.releaseDate,
        onClick = onClick,
    )
}
