package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.landerel.data.local.entity.ProgramBrowseEntity
import kotlinx.coroutines.flow.Flow

/**
 * Programmes of providers' own guides. A programme is in a window when it ends after [start] and
 * starts before [end]; all times are epoch ms.
 */
@Dao
interface ProgramDao {
    @Query(
        "SELECT * FROM programs WHERE providerId = :providerId AND channelId = :channelId " +
            "AND endTime > :start AND startTime < :end ORDER BY startTime"
    )
    fun getForChannel(providerId: Long, channelId: String, start: Long, end: Long): Flow<List<ProgramBrowseEntity>>

    @Query(
        "SELECT * FROM programs WHERE providerId = :providerId AND channelId IN (:channelIds) " +
            "AND endTime > :start AND startTime < :end ORDER BY channelId, startTime"
    )
    fun getForChannels(providerId: Long, channelIds: List<String>, start: Long, end: Long): Flow<List<ProgramBrowseEntity>>

    /** The programme airing at [now] on one channel. */
    @Query(
        "SELECT * FROM programs WHERE providerId = :providerId AND channelId = :channelId " +
            "AND startTime <= :now AND endTime > :now ORDER BY startTime LIMIT 1"
    )
    fun getNowPlaying(providerId: Long, channelId: String, now: Long): Flow<ProgramBrowseEntity?>

    /** The programmes airing at [now] on the given channels. */
    @Query(
        "SELECT * FROM programs WHERE providerId = :providerId AND channelId IN (:channelIds) " +
            "AND startTime <= :now AND endTime > :now ORDER BY startTime"
    )
    fun getNowPlayingForChannels(providerId: Long, channelIds: List<String>, now: Long): Flow<List<ProgramBrowseEntity>>

    /** Programmes in a window on the channels of one live category. */
    @Query(
        "SELECT p.* FROM programs p WHERE p.providerId = :providerId AND p.channelId IN " +
            "(SELECT c.epgChannelId FROM channels c WHERE c.providerId = :providerId AND c.categoryId = :categoryId) " +
            "AND p.endTime > :start AND p.startTime < :end ORDER BY p.channelId, p.startTime"
    )
    fun getByCategory(providerId: Long, categoryId: Long, start: Long, end: Long): Flow<List<ProgramBrowseEntity>>

    @Insert
    suspend fun insertAll(programs: List<ProgramBrowseEntity>)

    @Query("DELETE FROM programs WHERE providerId = :providerId")
    suspend fun deleteByProvider(providerId: Long)
}
