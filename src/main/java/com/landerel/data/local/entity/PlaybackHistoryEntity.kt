package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.landerel.domain.model.ContentType

/**
 * One watched item per provider, content type and content id, updated on each playback.
 */
@Entity(
    tableName = "playback_history",
    indices = [
        Index(value = ["providerId", "contentType", "contentId"], unique = true),
        Index("lastWatchedAt")
    ]
)
data class PlaybackHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val contentId: Long,
    val contentType: ContentType,
    val providerId: Long,
    val title: String,
    val resumePositionMs: Long = 0,
    val totalDurationMs: Long = 0,
    val lastWatchedAt: Long = 0,
    val watchCount: Int = 0,
    val seriesId: Long? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null
)
