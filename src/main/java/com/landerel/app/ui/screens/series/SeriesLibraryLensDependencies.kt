/*
 * Holds the inputs for the lens rows of one provider: its favorites, its playback history, and its
 * top-rated and fresh series.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Favorite
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Series

data class SeriesLibraryLensDependencies(
    val providerId: Long,
    val allFavorites: List<Favorite>,
    val history: List<PlaybackHistory>,
    val topRated: List<Series>,
    val fresh: List<Series>,
)
