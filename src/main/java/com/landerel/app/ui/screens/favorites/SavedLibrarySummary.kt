package com.landerel.app.ui.screens.favorites

/** The counts shown at the top of the saved library. */
data class SavedLibrarySummary(
    val totalSaved: Int = 0,
    val totalLive: Int = 0,
    val totalMovies: Int = 0,
    val totalSeries: Int = 0,
    val customGroups: Int = 0,
    val continueWatchingCount: Int = 0,
    val recentLiveCount: Int = 0
)
