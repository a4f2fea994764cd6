/*
 * Serves a provider's channels as Room Flows: all of them, one category, a set of ids or a name
 * search, plus one-off lookups and error-count updates. Every read selects COLUMNS, so isAdult is
 * true for a channel flagged by itself or filed in a LIVE category the user locked. Because these
 * queries also read the categories table, Room re-runs their Flows when a category lock changes.
 * Listings sort by number, then id, so channels with equal numbers keep a stable order.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.landerel.data.local.entity.CategoryCount
import com.landerel.data.local.entity.ChannelEntity
import kotlinx.coroutines.flow.Flow

/**
 * Columns of channels; a channel of a PIN-locked category reads as protected (isAdult, the flag the
 * live screens lock a channel by).
 */
private const val COLUMNS =
    "id, providerId, streamId, name, logo, groupTitle, categoryId, categoryName, streamUrl, epgChannelId, number, " +
        "tvChannelNumber, catchupEnabled, catchupDays, catchupSource, errorCount, " +
        "(isAdult OR categoryId IN (SELECT c.categoryId FROM categories c " +
        "WHERE c.providerId = channels.providerId AND c.type = 'LIVE' AND c.isUserProtected = 1)) AS isAdult"

@Dao
interface ChannelDao {
    @Query("SELECT $COLUMNS FROM channels WHERE providerId = :providerId ORDER BY number, id")
    fun getByProvider(providerId: Long): Flow<List<ChannelEntity>>

    @Query("SELECT $COLUMNS FROM channels WHERE providerId = :providerId AND categoryId = :categoryId ORDER BY number, id")
    fun getByCategory(providerId: Long, categoryId: Long): Flow<List<ChannelEntity>>

    /** Rows come in table order; callers that need the ids' order sort them. */
    @Query("SELECT $COLUMNS FROM channels WHERE id IN (:ids)")
    fun getByIds(ids: List<Long>): Flow<List<ChannelEntity>>

    /**
     * The query is matched as a substring with LIKE. SQLite's LIKE ignores case for ASCII letters
     * only, and an empty query matches every channel in the category.
     */
    @Query(
        "SELECT $COLUMNS FROM channels WHERE providerId = :providerId AND categoryId = :categoryId " +
            "AND name LIKE '%' || :query || '%' ORDER BY number, id"
    )
    fun searchByCategory(providerId: Long, categoryId: Long, query: String): Flow<List<ChannelEntity>>

    @Query("SELECT $COLUMNS FROM channels WHERE providerId = :providerId AND name LIKE '%' || :query || '%' ORDER BY number, id")
    fun search(providerId: Long, query: String): Flow<List<ChannelEntity>>

    /**
     * Returns null when no channel has this id.
     */
    @Query("SELECT $COLUMNS FROM channels WHERE id = :id")
    suspend fun getById(id: Long): ChannelEntity?

    @Query(
        "SELECT categoryId, COUNT(*) AS item_count FROM channels " +
            "WHERE providerId = :providerId AND categoryId IS NOT NULL GROUP BY categoryId"
    )
    /**
     * Channels with no category are left out. A category that has no channels gets no row, not a
     * zero count.
     */
    fun getCategoryCounts(providerId: Long): Flow<List<CategoryCount>>

    /**
     * The increment happens in SQL, so no read is needed first. resetErrorCount sets the count
     * back to 0.
     */
    @Query("UPDATE channels SET errorCount = errorCount + 1 WHERE id = :id")
    suspend fun incrementErrorCount(id: Long)

    @Query("UPDATE channels SET errorCount = 0 WHERE id = :id")
    suspend fun resetErrorCount(id: Long)
}
