package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The single recording storage row (id 1).
 */
@Entity(tableName = "recording_storage")
data class RecordingStorageEntity(
    @PrimaryKey val id: Int = 1,
    val treeUri: String? = null,
    val displayName: String? = null,
    val availableBytes: Long? = null,
    val isWritable: Boolean = false,
    val fileNamePattern: String,
    val retentionDays: Int? = null,
    val maxConcurrentRecordings: Int = 1
)
