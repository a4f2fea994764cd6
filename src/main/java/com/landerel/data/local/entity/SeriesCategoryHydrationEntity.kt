package com.landerel.data.local.entity

import androidx.room.Entity

/**
 * Tracks per-category hydration state for series browsing.
 */
@Entity(
    tableName = "series_category_hydration",
    primaryKeys = ["providerId", "categoryId"]
)
data class SeriesCategoryHydrationEntity(
    val providerId: Long,
    val categoryId: Long,
    val lastHydratedAt: Long = 0,
    val itemCount: Int = 0,
    val lastStatus: String = "IDLE",
    val lastError: String? = null
)
