/*
 * Copies a playback history row into the domain model field for field, including resume position,
 * watch count and the series, season and episode fields.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.domain.model.PlaybackHistory

fun PlaybackHistoryEntity.toDomain(): PlaybackHistory = PlaybackHistory(
    contentId = contentId,
    contentType = contentType,
    providerId = providerId,
    title = title,
    resumePositionMs = resumePositionMs,
    totalDurationMs = totalDurationMs,
    lastWatchedAt = lastWatchedAt,
    watchCount = watchCount,
    seriesId = seriesId,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber
)
