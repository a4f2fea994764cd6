/*
 * Last playback state of one item for a provider: resume point and duration in ms, last watch
 * time, play count, and episode position.
 */
package com.landerel.domain.model

data class PlaybackHistory(
    val contentId: Long,
    val contentType: ContentType,
    val providerId: Long,
    val title: String,
    val resumePositionMs: Long = 0,
    val totalDurationMs: Long = 0,
    val lastWatchedAt: Long = 0,
    val watchCount: Int = 0,
    /** For episodes: the series they belong to. */
    val seriesId: Long? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null
)
