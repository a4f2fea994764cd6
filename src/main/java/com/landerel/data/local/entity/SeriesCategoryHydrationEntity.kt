package com.landerel.data.local.entity

/**
 * Tracks per-category hydration state for series browsing.
 */
data class SeriesCategoryHydrationEntity(
    val providerId: Long,
    val categoryId: Long,
    val lastHydratedAt: Long = 0,
    val itemCount: Int = 0,
    val lastStatus: String = "IDLE",
    val lastError: String? = null
)
