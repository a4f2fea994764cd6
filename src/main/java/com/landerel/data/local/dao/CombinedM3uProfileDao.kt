/*
 * Keeps combined M3U profiles and lists them as a Flow sorted by name, ignoring ASCII case. insert
 * returns the new row id, which getById and delete take.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.landerel.data.local.entity.CombinedM3uProfileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CombinedM3uProfileDao {
    @Query("SELECT * FROM combined_m3u_profiles ORDER BY name COLLATE NOCASE")
    fun getAll(): Flow<List<CombinedM3uProfileEntity>>

    @Query("SELECT * FROM combined_m3u_profiles WHERE id = :id")
    suspend fun getById(id: Long): CombinedM3uProfileEntity?

    @Insert
    suspend fun insert(profile: CombinedM3uProfileEntity): Long

    @Update
    suspend fun update(profile: CombinedM3uProfileEntity)

    /**
     * Deleting an id that does not exist changes nothing.
     */
    @Query("DELETE FROM combined_m3u_profiles WHERE id = :id")
    suspend fun delete(id: Long)
}
