package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow of per-category item counts keyed by category id, mapped from the count rows of [source]. */
internal class CategoryItemCountsFlow(
    private val source: Flow<List<CategoryCount>>,
) : Flow<Map<Long, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<Long, Int>>) {
        // Each collect starts a new collection of source, and errors from source reach the caller.
        source.collect(CategoryItemCountsCollector(collector))
    }
}
