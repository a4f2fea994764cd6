package com.landerel.data.local.entity

/**
 * Row of a per-category count query (`COUNT(*) AS item_count`).
 */
data class CategoryCount(
    val categoryId: Long,
    val item_count: Int
)
