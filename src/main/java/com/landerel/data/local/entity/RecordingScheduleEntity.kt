package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What to record and when. Times are epoch ms; recurrence is "NONE", "DAILY" or "WEEKLY".
 */
@Entity(tableName = "recording_schedules")
data class RecordingScheduleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val providerId: Long,
    val channelId: Long,
    val channelName: String,
    val streamUrl: String,
    val programTitle: String? = null,
    val scheduledStartMs: Long,
    val scheduledEndMs: Long,
    val recurrence: String = "NONE",
    val enabled: Boolean = true,
    val createdAt: Long = 0
)
