/*
 * Keeps one row per provider and category pair, recording when that pair was last hydrated, its
 * item count, and its last status or error.
 */
package com.landerel.data.local.entity

import androidx.room.Entity

@Entity(
    tableName = "movie_category_hydration",
    primaryKeys = ["providerId", "categoryId"]
)
data class MovieCategoryHydrationEntity(
    val providerId: Long,
    val categoryId: Long,
    val lastHydratedAt: Long = 0L,
    val itemCount: Int = 0,
    val lastStatus: String = "IDLE",
    val lastError: String? = null
)
