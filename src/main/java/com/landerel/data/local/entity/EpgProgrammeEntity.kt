package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A programme of an EPG source. Times are epoch ms; stop is exclusive.
 */
@Entity(
    tableName = "epg_programmes",
    indices = [Index("sourceId", "channelId", "startEpochMillis")]
)
data class EpgProgrammeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sourceId: Long,
    val channelId: String,
    val startEpochMillis: Long,
    val stopEpochMillis: Long,
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val category: String? = null,
    val language: String? = null,
    val rating: String? = null,
    val iconUrl: String? = null,
    val episodeInfo: String? = null
)
