package com.landerel.app.ui.screens.dashboard

/** A live category on the dashboard; no id opens Live TV as it was left. */
data class DashboardLiveShortcut(
    val categoryId: Long?,
    val name: String,
    val channelCount: Int
)
