/*
 * Holds each EPG source's channel list, replaced in bulk per source, and finds the entries that
 * match a provider's channels.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.landerel.data.local.entity.EpgChannelEntity

@Dao
interface EpgChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(channels: List<EpgChannelEntity>)

    /** Channels of a source whose id or normalized name is among the given ones. */
    @Query(
        "SELECT * FROM epg_channels WHERE sourceId = :sourceId " +
            "AND (channelId IN (:channelIds) OR normalizedName IN (:normalizedNames))"
    )
    /**
     * A row matches on either its channel id or its normalized name, so one channel can yield
     * several rows. If both lists are empty, nothing is returned.
     */
    suspend fun findMatches(sourceId: Long, channelIds: List<String>, normalizedNames: List<String>): List<EpgChannelEntity>

    @Query("DELETE FROM epg_channels WHERE sourceId = :sourceId")
    suspend fun deleteBySource(sourceId: Long)
}
