/*
 * Holds one storage-settings row, id 1. Both reads return null until an upsert writes a row with
 * that id, and rows with any other id are never read.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.RecordingStorageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RecordingStorageDao {
    @Query("SELECT * FROM recording_storage WHERE id = 1")
    fun observe(): Flow<RecordingStorageEntity?>

    @Query("SELECT * FROM recording_storage WHERE id = 1")
    suspend fun get(): RecordingStorageEntity?

    @Upsert
    suspend fun upsert(storage: RecordingStorageEntity)
}
