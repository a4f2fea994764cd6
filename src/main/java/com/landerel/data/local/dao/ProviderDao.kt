/*
 * Stores providers and tracks the active one. getActive's Flow emits the first row with isActive
 * set, and setActive rewrites the flag on every row so that only the given id keeps it.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.landerel.data.local.entity.ProviderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProviderDao {
    @Query("SELECT * FROM providers ORDER BY name COLLATE NOCASE")
    fun getAll(): Flow<List<ProviderEntity>>

    /**
     * Emits null when no provider is active. If several rows are flagged, LIMIT 1 picks one of
     * them with no set order.
     */
    @Query("SELECT * FROM providers WHERE isActive = 1 LIMIT 1")
    fun getActive(): Flow<ProviderEntity?>

    @Query("SELECT * FROM providers WHERE id = :id")
    suspend fun getById(id: Long): ProviderEntity?

    /** Returns the row id; a row with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(provider: ProviderEntity): Long

    @Update
    suspend fun update(provider: ProviderEntity)

    /** Makes the given provider the only active one. */
    @Query("UPDATE providers SET isActive = CASE WHEN id = :id THEN 1 ELSE 0 END")
    suspend fun setActive(id: Long)

    /**
     * Deleting the active provider leaves no provider active until setActive runs again.
     */
    @Query("DELETE FROM providers WHERE id = :id")
    suspend fun delete(id: Long)
}
