package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A channel staged by a sync session; applying the session replaces the provider's channels.
 */
@Entity(
    tableName = "channel_import_stage",
    indices = [Index("providerId", "sessionId")]
)
data class ChannelImportStageEntity(
    @PrimaryKey(autoGenerate = true) val stageId: Long = 0,
    val sessionId: Long,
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
    val isAdult: Boolean = false
)
