/*
 * Tracks watch history per provider. The Flows list entries newest lastWatchedAt first, while get
 * and delete work on one entry named by provider, content type and content id.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.PlaybackHistoryEntity
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaybackHistoryDao {
    /** Newest first. */
    @Query("SELECT * FROM playback_history WHERE providerId = :providerId ORDER BY lastWatchedAt DESC")
    fun getByProvider(providerId: Long): Flow<List<PlaybackHistoryEntity>>

    /**
     * Same order as getByProvider, cut to limit rows. Entries with the same lastWatchedAt have no
     * set order between them.
     */
    @Query("SELECT * FROM playback_history WHERE providerId = :providerId ORDER BY lastWatchedAt DESC LIMIT :limit")
    fun getRecentByProvider(providerId: Long, limit: Int): Flow<List<PlaybackHistoryEntity>>

    @Query(
        "SELECT * FROM playback_history WHERE providerId = :providerId AND contentType = :contentType " +
            "AND contentId = :contentId"
    )
    /**
     * Returns null when nothing is recorded for this item.
     */
    suspend fun get(providerId: Long, contentType: ContentType, contentId: Long): PlaybackHistoryEntity?

    /** A row with the same id is updated; id 0 inserts a new row. */
    @Upsert
    suspend fun upsert(entry: PlaybackHistoryEntity)

    @Query("DELETE FROM playback_history WHERE providerId = :providerId AND contentType = :contentType AND contentId = :contentId")
    suspend fun delete(providerId: Long, contentType: ContentType, contentId: Long)

    /**
     * Clears the history of every provider, not just one.
     */
    @Query("DELETE FROM playback_history")
    suspend fun deleteAll()
}
