package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Program

/** What is on now on the shelved channels, and the live category shortcuts. */
data class LiveContext(
    val byChannelId: Map<Long, Program?> = emptyMap(),
    val shortcuts: List<DashboardLiveShortcut> = emptyList()
)
