package com.landerel.domain.repository

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.Flow

interface PlaybackHistoryRepository {
    /** Newest first. */
    fun getRecentlyWatchedByProvider(providerId: Long, limit: Int): Flow<List<PlaybackHistory>>

    /** Started and not yet complete (under 95 % of a known duration), newest first. */
    fun getInProgressByProvider(providerId: Long): Flow<List<PlaybackHistory>>

    /** Forgets every entry: continue watching and the recent channels empty. */
    suspend fun clearAll()

    suspend fun getPlaybackHistory(providerId: Long, contentType: ContentType, contentId: Long): PlaybackHistory?

    /** Stores [history] as the entry of its item, in place of the one before. */
    suspend fun recordPlayback(history: PlaybackHistory)
}
