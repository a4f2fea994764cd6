/*
 * Carries, for one provider id, the favorites, the playback history and the top-rated and fresh
 * movie lists that the library's lens rows are built from.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Favorite
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PlaybackHistory

data class MovieLibraryLensDependencies(
    val providerId: Long,
    val allFavorites: List<Favorite>,
    val history: List<PlaybackHistory>,
    val topRated: List<Movie>,
    val fresh: List<Movie>,
)
