package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryCount
import kotlinx.coroutines.flow.FlowCollector

/** Turns per-category count rows into a category id -> item count map and emits it downstream. */
internal class CategoryItemCountsCollector(
    private val downstream: FlowCollector<Map<Long, Int>>,
) : FlowCollector<List<CategoryCount>> {
    override suspend fun emit(value: List<CategoryCount>) {
        // When a categoryId repeats, associate keeps the last row; an empty list emits an empty
        // map.
        downstream.emit(value.associate { it.categoryId to it.item_count })
    }
}
