/*
 * Stores a per-channel aspect ratio and observes it as a Flow. upsert inserts or updates a row by
 * its key, and deleteAll clears every channel's choice.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.ChannelPreferenceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelPreferenceDao {
    /** Null when the channel has no stored ratio. */
    @Query("SELECT aspectRatio FROM channel_preferences WHERE channelId = :channelId")
    fun getAspectRatio(channelId: Long): Flow<String?>

    @Upsert
    suspend fun upsert(preference: ChannelPreferenceEntity)

    @Query("DELETE FROM channel_preferences")
    suspend fun deleteAll()
}
