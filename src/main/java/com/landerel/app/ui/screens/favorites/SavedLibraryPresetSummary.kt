package com.landerel.app.ui.screens.favorites

/** The count shown on each preset chip. */
data class SavedLibraryPresetSummary(
    val saved: Int = 0,
    val continueWatching: Int = 0,
    val recentLive: Int = 0,
    val movies: Int = 0,
    val series: Int = 0,
    val groups: Int = 0
)
