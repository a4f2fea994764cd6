/*
 * Reads a provider's categories of one type as a Room Flow and sets the per-category PIN lock that
 * the channel, movie and series queries read to mark their rows protected.
 */
package com.landerel.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.landerel.data.local.entity.CategoryEntity
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    /** In the provider's order, as the last sync stored them. */
    @Query("SELECT * FROM categories WHERE providerId = :providerId AND type = :type ORDER BY rowid")
    fun getByType(providerId: Long, type: ContentType): Flow<List<CategoryEntity>>

    @Query(
        "UPDATE categories SET isUserProtected = :isUserProtected " +
            "WHERE providerId = :providerId AND type = :type AND categoryId = :categoryId"
    )
    /**
     * Matches the whole primary key, so at most one row changes; an unknown category changes
     * nothing.
     */
    suspend fun setUserProtected(providerId: Long, type: ContentType, categoryId: Long, isUserProtected: Boolean)
}
