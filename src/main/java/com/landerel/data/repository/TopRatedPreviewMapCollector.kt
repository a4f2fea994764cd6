package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

/**
 * Top rated preview map collector.
 */
internal class TopRatedPreviewMapCollector<T>(
    private val downstream: FlowCollector<List<Series>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T): Unit {
        // Requires every value emitted upstream to be a list of SeriesBrowseEntity.
        val entities: List<SeriesBrowseEntity> = value as List<SeriesBrowseEntity>
        val mapped: List<Series> = entities.map(SeriesBrowseEntity::toDomain)
        // An empty list is forwarded as an empty list, not skipped.
        downstream.emit(mapped)
    }
}
