package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class CategoryItemCountsFlow(
    private val upstream: Flow<List<CategoryCount>>,
) : Flow<Map<Long, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, Int>>) {
        // Each upstream list is re-emitted as a map; nothing runs until collect is called.
        upstream.collect(CategoryCountsCollector(collector))
    }
}
