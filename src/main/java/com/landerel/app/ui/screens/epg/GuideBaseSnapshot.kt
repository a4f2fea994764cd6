package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

/** The loaded guide before search, filters and mode shape what is shown. */
data class GuideBaseSnapshot(
    val currentProviderName: String,
    val providerSourceLabel: String,
    val providerArchiveSummary: String,
    val categories: List<Category>,
    val selectedCategoryId: Long,
    val parentalControlLevel: Int,
    val showFavoritesOnly: Boolean,
    val favoriteChannelIds: Set<Long>,
    val channels: List<Channel>,
    val programsByChannel: Map<String, List<Program>>,
    val failedScheduleCount: Int,
    val lastUpdatedAt: Long?,
    val guideAnchorTime: Long,
    val guideWindowStart: Long,
    val guideWindowEnd: Long,
    val errorMessage: String? = null
)
