package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-channel player settings.
 */
@Entity(tableName = "channel_preferences")
data class ChannelPreferenceEntity(
    @PrimaryKey val channelId: Long,
    val aspectRatio: String? = null
)
