package com.landerel.domain.model

/**
 * Per-provider sync bookkeeping. Times are epoch ms, 0 meaning never.
 */
data class SyncMetadata(
    val providerId: Long,
    /** "SUCCESS", "PARTIAL" or another status word; null before the first sync. */
    val lastSyncStatus: String? = null,
    val lastLiveSync: Long = 0,
    val lastMovieSync: Long = 0,
    val lastMovieAttempt: Long = 0,
    val lastMovieSuccess: Long = 0,
    val lastMoviePartial: Long = 0,
    val lastSeriesSync: Long = 0,
    val lastEpgSync: Long = 0,
    val liveCount: Int = 0,
    val movieCount: Int = 0,
    val seriesCount: Int = 0,
    val epgCount: Int = 0,
    val movieSyncMode: VodSyncMode = VodSyncMode.UNKNOWN,
    val movieWarningsCount: Int = 0,
    val movieCatalogStale: Boolean = false
)
