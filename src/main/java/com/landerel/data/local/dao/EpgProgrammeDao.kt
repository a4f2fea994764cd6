package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.landerel.data.local.entity.EpgProgrammeEntity

/**
 * Programmes of EPG sources. A programme is in a window when it stops after [start] and starts
 * before [end]; all times are epoch ms.
 */
@Dao
interface EpgProgrammeDao {
    @Insert
    suspend fun insertAll(programmes: List<EpgProgrammeEntity>)

    @Query(
        "SELECT * FROM epg_programmes WHERE sourceId = :sourceId AND channelId IN (:channelIds) " +
            "AND stopEpochMillis > :start AND startEpochMillis < :end ORDER BY channelId, startEpochMillis"
    )
    suspend fun getForChannels(sourceId: Long, channelIds: List<String>, start: Long, end: Long): List<EpgProgrammeEntity>

    @Query("DELETE FROM epg_programmes WHERE sourceId = :sourceId")
    suspend fun deleteBySource(sourceId: Long)
}
