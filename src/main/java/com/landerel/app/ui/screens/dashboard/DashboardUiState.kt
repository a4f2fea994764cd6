package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.model.Series

/** The dashboard of the active provider; channel previews carry their current programme. */
data class DashboardUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val backgroundRefreshMessage: String? = null,
    val favoriteChannelPreviews: List<Channel> = emptyList(),
    val recentChannelPreviews: List<Channel> = emptyList(),
    val continueWatching: List<PlaybackHistory> = emptyList(),
    /** The live groups promoted to Home from the favourites: name and channels. */
    val promotedGroups: List<Pair<String, List<Channel>>> = emptyList(),
    val recentMovies: List<Movie> = emptyList(),
    val recentSeries: List<Series> = emptyList(),
    val liveContext: LiveContext = LiveContext(),
    val liveChannelCount: Int = 0,
    val movieLibraryCount: Int = 0,
    val seriesLibraryCount: Int = 0,
    /** Version name of a downloaded update that waits to be installed. */
    val updateNotice: String? = null
)
