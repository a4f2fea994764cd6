/*
 * Wraps a map collector so that each emitted list of count rows is forwarded as one map from
 * category id to item count.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryCount
import kotlinx.coroutines.flow.FlowCollector

private class CategoryCountsCollector(
    private val downstream: FlowCollector<Map<Long, Int>>,
) : FlowCollector<List<CategoryCount>> {
    override suspend fun emit(value: List<CategoryCount>) {
        // If two rows share a category id, the later row's count is kept.
        downstream.emit(value.associate { it.categoryId to it.item_count })
    }
}
