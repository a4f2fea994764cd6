package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.landerel.domain.model.VodSyncMode

@Entity(tableName = "sync_metadata")
data class SyncMetadataEntity(
    @PrimaryKey val providerId: Long,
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
