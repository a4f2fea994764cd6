package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.landerel.data.local.entity.FavoriteEntity
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    /** Global and group rows of one type ([contentType] is a ContentType name), by position. */
    @Query("SELECT * FROM favorites WHERE contentType = :contentType ORDER BY position, id")
    fun getAllByType(contentType: String): Flow<List<FavoriteEntity>>

    /** The global favorites list of one type, by position. */
    @Query("SELECT * FROM favorites WHERE contentType = :contentType AND groupId IS NULL ORDER BY position, id")
    fun getGlobalByType(contentType: ContentType): Flow<List<FavoriteEntity>>

    @Query("SELECT * FROM favorites WHERE groupId = :groupId ORDER BY position, id")
    fun getByGroup(groupId: Long): Flow<List<FavoriteEntity>>

    @Query(
        "SELECT * FROM favorites WHERE contentId = :contentId AND contentType = :contentType " +
            "AND groupId IS :groupId LIMIT 1"
    )
    suspend fun find(contentId: Long, contentType: ContentType, groupId: Long?): FavoriteEntity?

    /** Position after the last row of the list ([groupId] null for the global list). */
    @Query(
        "SELECT COALESCE(MAX(position) + 1, 0) FROM favorites WHERE contentType = :contentType " +
            "AND groupId IS :groupId"
    )
    suspend fun getNextPosition(contentType: ContentType, groupId: Long?): Int

    @Query("SELECT * FROM favorites ORDER BY id")
    suspend fun getAll(): List<FavoriteEntity>

    @Insert
    suspend fun insert(favorite: FavoriteEntity): Long

    @Insert
    suspend fun insertAll(favorites: List<FavoriteEntity>)

    /** Writes new positions after a reorder. */
    @Update
    suspend fun updateAll(favorites: List<FavoriteEntity>)

    @Query(
        "DELETE FROM favorites WHERE contentId = :contentId AND contentType = :contentType " +
            "AND groupId IS :groupId"
    )
    suspend fun delete(contentId: Long, contentType: ContentType, groupId: Long?)

    @Query("DELETE FROM favorites WHERE groupId = :groupId")
    suspend fun deleteByGroup(groupId: Long)

    @Query("DELETE FROM favorites")
    suspend fun deleteAll()
}
