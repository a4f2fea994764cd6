/*
 * Keeps user-made groups, each tied to a content type and listed by position, then id. rename
 * changes only the name, and delete removes one group by id.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.landerel.data.local.entity.VirtualGroupEntity
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.Flow

@Dao
interface VirtualGroupDao {
    @Query("SELECT * FROM virtual_groups WHERE contentType = :contentType ORDER BY position, id")
    fun getByType(contentType: ContentType): Flow<List<VirtualGroupEntity>>

    @Query("SELECT * FROM virtual_groups ORDER BY position, id")
    fun getAll(): Flow<List<VirtualGroupEntity>>

    @Query("SELECT * FROM virtual_groups WHERE id = :id")
    suspend fun getById(id: Long): VirtualGroupEntity?

    @Insert
    suspend fun insert(group: VirtualGroupEntity): Long

    /**
     * An unknown id renames nothing.
     */
    @Query("UPDATE virtual_groups SET name = :name WHERE id = :id")
    suspend fun rename(id: Long, name: String)

    @Query("DELETE FROM virtual_groups WHERE id = :id")
    suspend fun delete(id: Long)

    /**
     * Removes every group of every content type.
     */
    @Query("DELETE FROM virtual_groups")
    suspend fun deleteAll()
}
