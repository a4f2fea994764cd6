package com.landerel.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

data class RecordingRunWithSchedule(
    @Embedded val run: RecordingRunEntity,
    @Relation(parentColumn = "scheduleId", entityColumn = "id")
    val schedule: RecordingScheduleEntity
)
