package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Series

/** The five content shelves, combined before the rest of the dashboard state. */
data class DashboardContentShelves(
    val favoriteChannels: List<Channel>,
    val recentChannels: List<Channel>,
    val continueWatching: List<PlaybackHistory>,
    val recentMovies: List<Movie>,
    val recentSeries: List<Series>
)
