package com.landerel.domain.model

/**
 * One recording run with its schedule. Times are epoch ms.
 */
data class RecordingItem(
    val id: Long,
    val scheduleId: Long,
    val providerId: Long,
    val channelId: Long,
    val channelName: String,
    val programTitle: String? = null,
    val scheduledStartMs: Long,
    val scheduledEndMs: Long,
    /** "NONE", "DAILY" or "WEEKLY". */
    val recurrence: String = "NONE",
    val scheduleEnabled: Boolean = true,
    /** "SCHEDULED", "RECORDING", "COMPLETED", "FAILED" or "CANCELLED". */
    val status: String,
    val outputUri: String? = null,
    val bytesWritten: Long = 0,
    val averageBytesPerSecond: Long = 0,
    val retryCount: Int = 0,
    val failureReason: String? = null
)
