package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes to upstream afresh, passing every list to emitCategoryPreview with level
 * and cat.
 */
class CategoryPreviewRowsMapFlow(
    private val upstream: Flow<List<SeriesBrowseEntity>>,
    private val level: Int,
    private val cat: CategoryEntity
) : Flow<Pair<Long, List<Series>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Long, List<Series>>>) { upstream.collect(
    FlowCollector { entities -> collector.emitCategoryPreview(entities, level, cat) }
)
 }
}
