package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.VodSyncMode

/** The sync record and account facts of one provider, as the provider card shows them. */
data class ProviderDiagnosticsUiModel(
    val lastSyncStatus: String,
    val lastLiveSync: Long,
    val lastMovieSync: Long,
    val lastMovieAttempt: Long,
    val lastMovieSuccess: Long,
    val lastMoviePartial: Long,
    val lastSeriesSync: Long,
    val lastEpgSync: Long,
    val liveCount: Int,
    val movieCount: Int,
    val seriesCount: Int,
    val epgCount: Int,
    val movieSyncMode: VodSyncMode,
    val movieWarningsCount: Int,
    val movieCatalogStale: Boolean,
    val capabilitySummary: String,
    val sourceLabel: String,
    val expirySummary: String,
    val connectionCapacitySummary: String,
    val archiveAvailability: String
)
