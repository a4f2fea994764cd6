package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A live channel. number is the provider's order; tvChannelNumber is the playlist's tvg-chno.
 */
@Entity(
    tableName = "channels",
    indices = [
        Index(value = ["providerId", "streamId"], unique = true),
        Index("categoryId")
    ]
)
data class ChannelEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val providerId: Long,
    val streamId: Long,
    val name: String,
    val logo: String? = null,
    val groupTitle: String? = null,
    val categoryId: Long? = null,
    val categoryName: String? = null,
    val streamUrl: String = "",
    val epgChannelId: String? = null,
    val number: Int = 0,
    val tvChannelNumber: Int = 0,
    val catchupEnabled: Boolean = false,
    val catchupDays: Int = 0,
    val catchupSource: String? = null,
    val isAdult: Boolean = false,
    val errorCount: Int = 0
)
