/*
 * Converts stored recording rows into domain models by copying fields one to one, with no
 * conversion or defaults added.
 */
package com.landerel.data.manager.recording

import com.landerel.data.local.entity.RecordingRunWithSchedule
import com.landerel.data.local.entity.RecordingStorageEntity
import com.landerel.domain.model.RecordingItem
import com.landerel.domain.model.RecordingStorageState

/**
 * Identity, timing, status and progress come from the run, while channel, title, recurrence and
 * the enabled flag come from its schedule; id is the run's id, not the schedule's.
 */
fun RecordingRunWithSchedule.toDomain(): RecordingItem = RecordingItem(
    id = run.id,
    scheduleId = schedule.id,
    providerId = schedule.providerId,
    channelId = schedule.channelId,
    channelName = schedule.channelName,
    programTitle = schedule.programTitle,
    scheduledStartMs = run.scheduledStartMs,
    scheduledEndMs = run.scheduledEndMs,
    recurrence = schedule.recurrence,
    scheduleEnabled = schedule.enabled,
    status = run.status,
    outputUri = run.outputUri,
    bytesWritten = run.bytesWritten,
    averageBytesPerSecond = run.averageBytesPerSecond,
    retryCount = run.retryCount,
    failureReason = run.failureReason
)

/**
 * Copies storage settings as stored; retention and concurrency limits are not checked here.
 */
fun RecordingStorageEntity.toDomain(): RecordingStorageState = RecordingStorageState(
    treeUri = treeUri,
    displayName = displayName,
    availableBytes = availableBytes,
    isWritable = isWritable,
    fileNamePattern = fileNamePattern,
    retentionDays = retentionDays,
    maxConcurrentRecordings = maxConcurrentRecordings
)
