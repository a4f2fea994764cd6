package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.Program

/** The guide as shown. Window and anchor times are epoch ms; programmes are keyed by guide key. */
data class EpgUiState(
    val currentProviderName: String = "",
    val providerSourceLabel: String = "",
    val providerArchiveSummary: String = "",
    val sourceKindName: String = "",
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: Long = ALL_CHANNELS_CATEGORY_ID,
    val searchQuery: String = "",
    val scheduledOnly: Boolean = false,
    val channelMode: GuideChannelMode = GuideChannelMode.ALL,
    val density: GuideDensity = GuideDensity.COMFORTABLE,
    val parentalControlLevel: Int = 0,
    val showFavoritesOnly: Boolean = false,
    val favoriteChannelIds: Set<Long> = emptySet(),
    val displayedChannels: List<Channel> = emptyList(),
    val displayedPrograms: Map<String, List<Program>> = emptyMap(),
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null,
    /** "NO_ACTIVE_PROVIDER" when there is nothing to show a guide for. */
    val noDataReason: String? = null,
    val totalChannelCount: Int = 0,
    val channelsWithSchedule: Int = 0,
    val failedScheduleCount: Int = 0,
    val lastUpdatedAt: Long? = null,
    val isGuideStale: Boolean = false,
    val guideAnchorTime: Long = 0L,
    val guideWindowStart: Long = 0L,
    val guideWindowEnd: Long = 0L
)
