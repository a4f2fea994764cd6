package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * A channel of an EPG source; normalizedName lets channels be matched by name.
 */
@Entity(
    tableName = "epg_channels",
    primaryKeys = ["sourceId", "channelId"],
    indices = [Index("normalizedName")]
)
data class EpgChannelEntity(
    val sourceId: Long,
    val channelId: String,
    val displayName: String,
    val normalizedName: String,
    val iconUrl: String? = null
)
