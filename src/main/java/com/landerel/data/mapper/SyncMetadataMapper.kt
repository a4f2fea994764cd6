/*
 * Converts a provider's sync metadata both ways between the stored entity and the domain model.
 * The fields cover sync status and times, item counts, and the movie sync mode, warning count and
 * staleness flag.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.SyncMetadataEntity
import com.landerel.domain.model.SyncMetadata

fun SyncMetadataEntity.toDomain(): SyncMetadata = SyncMetadata(
    providerId = providerId,
    lastSyncStatus = lastSyncStatus,
    lastLiveSync = lastLiveSync,
    lastMovieSync = lastMovieSync,
    lastMovieAttempt = lastMovieAttempt,
    lastMovieSuccess = lastMovieSuccess,
    lastMoviePartial = lastMoviePartial,
    lastSeriesSync = lastSeriesSync,
    lastEpgSync = lastEpgSync,
    liveCount = liveCount,
    movieCount = movieCount,
    seriesCount = seriesCount,
    epgCount = epgCount,
    movieSyncMode = movieSyncMode,
    movieWarningsCount = movieWarningsCount,
    movieCatalogStale = movieCatalogStale
)

fun SyncMetadata.toEntity(): SyncMetadataEntity = SyncMetadataEntity(
    providerId = providerId,
    lastSyncStatus = lastSyncStatus,
    lastLiveSync = lastLiveSync,
    lastMovieSync = lastMovieSync,
    lastMovieAttempt = lastMovieAttempt,
    lastMovieSuccess = lastMovieSuccess,
    lastMoviePartial = lastMoviePartial,
    lastSeriesSync = lastSeriesSync,
    lastEpgSync = lastEpgSync,
    liveCount = liveCount,
    movieCount = movieCount,
    seriesCount = seriesCount,
    epgCount = epgCount,
    movieSyncMode = movieSyncMode,
    movieWarningsCount = movieWarningsCount,
    movieCatalogStale = movieCatalogStale
)
