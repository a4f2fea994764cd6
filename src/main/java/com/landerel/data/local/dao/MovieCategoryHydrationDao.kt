/*
 * Reads and writes one hydration record per provider and movie category. get returns null until a
 * record for that pair has been upserted.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.landerel.data.local.entity.MovieCategoryHydrationEntity

@Dao
interface MovieCategoryHydrationDao {
    @Query("SELECT * FROM movie_category_hydration WHERE providerId = :providerId AND categoryId = :categoryId")
    suspend fun get(providerId: Long, categoryId: Long): MovieCategoryHydrationEntity?

    @Upsert
    suspend fun upsert(entity: MovieCategoryHydrationEntity)
}
