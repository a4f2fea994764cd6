package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A programme from a provider's own guide. channelId is the XMLTV channel id; times are epoch ms.
 */
@Entity(
    tableName = "programs",
    indices = [Index("providerId", "channelId", "startTime")]
)
data class ProgramBrowseEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val providerId: Long,
    val channelId: String,
    val title: String,
    val description: String? = null,
    val startTime: Long,
    val endTime: Long
)
