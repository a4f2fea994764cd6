/*
 * Stores recording schedules and the runs made from them. Runs are listed as
 * RecordingRunWithSchedule rows, newest scheduled start first. A run's status and byte progress
 * can be updated by id without rewriting the whole row.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.landerel.data.local.entity.RecordingRunEntity
import com.landerel.data.local.entity.RecordingRunWithSchedule
import com.landerel.data.local.entity.RecordingScheduleEntity
import kotlinx.coroutines.flow.Flow

/**
 * Recording schedules and their runs. Times are epoch ms.
 */
@Dao
interface RecordingScheduleDao {
    @Transaction
    @Query("SELECT * FROM recording_runs ORDER BY scheduledStartMs DESC")
    fun getRunsWithSchedule(): Flow<List<RecordingRunWithSchedule>>

    @Query("SELECT * FROM recording_runs WHERE id = :id")
    suspend fun getRun(id: Long): RecordingRunEntity?

    @Query("SELECT * FROM recording_schedules WHERE id = :id")
    suspend fun getSchedule(id: Long): RecordingScheduleEntity?

    @Insert
    suspend fun insertSchedule(schedule: RecordingScheduleEntity): Long

    @Insert
    suspend fun insertRun(run: RecordingRunEntity): Long

    @Update
    suspend fun updateRun(run: RecordingRunEntity)

    /**
     * Writes only status and failureReason; pass null to clear an earlier reason.
     */
    @Query("UPDATE recording_runs SET status = :status, failureReason = :failureReason WHERE id = :id")
    suspend fun updateRunStatus(id: Long, status: String, failureReason: String?)

    /**
     * Overwrites both values, so callers pass running totals, not increments.
     */
    @Query("UPDATE recording_runs SET bytesWritten = :bytesWritten, averageBytesPerSecond = :averageBytesPerSecond WHERE id = :id")
    suspend fun updateRunProgress(id: Long, bytesWritten: Long, averageBytesPerSecond: Long)
}
