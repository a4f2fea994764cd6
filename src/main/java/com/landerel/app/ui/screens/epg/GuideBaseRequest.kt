package com.landerel.app.ui.screens.epg

/** What the guide loads: the resolved category and the window in epoch ms. */
data class GuideBaseRequest(
    val hiddenCategoryIds: Set<Long>,
    val favoritesOnly: Boolean,
    val resolvedCategoryId: Long,
    val windowStart: Long,
    val windowEnd: Long
)
