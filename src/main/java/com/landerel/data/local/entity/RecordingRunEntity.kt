package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One capture of a schedule. status is "SCHEDULED", "RECORDING", "COMPLETED", "FAILED" or
 * "CANCELLED".
 */
@Entity(
    tableName = "recording_runs",
    foreignKeys = [
        ForeignKey(
            entity = RecordingScheduleEntity::class,
            parentColumns = ["id"],
            childColumns = ["scheduleId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("scheduleId"), Index("status")]
)
data class RecordingRunEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val scheduleId: Long,
    val scheduledStartMs: Long,
    val scheduledEndMs: Long,
    val status: String = "SCHEDULED",
    val startedAtMs: Long? = null,
    val endedAtMs: Long? = null,
    val outputUri: String? = null,
    val bytesWritten: Long = 0,
    val averageBytesPerSecond: Long = 0,
    val retryCount: Int = 0,
    val failureReason: String? = null
)
