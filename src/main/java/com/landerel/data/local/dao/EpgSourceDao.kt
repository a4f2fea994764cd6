/*
 * Keeps the EPG sources that ProviderEpgSourceDao joins to providers. The Flow lists them by name,
 * ignoring ASCII case, and insert returns the id the other calls take.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.landerel.data.local.entity.EpgSourceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EpgSourceDao {
    @Query("SELECT * FROM epg_sources ORDER BY name COLLATE NOCASE")
    fun getAll(): Flow<List<EpgSourceEntity>>

    @Query("SELECT * FROM epg_sources WHERE id = :id")
    suspend fun getById(id: Long): EpgSourceEntity?

    @Insert
    suspend fun insert(source: EpgSourceEntity): Long

    @Update
    suspend fun update(source: EpgSourceEntity)

    @Query("DELETE FROM epg_sources WHERE id = :id")
    suspend fun delete(id: Long)
}
