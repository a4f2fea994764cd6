package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwarding [FlowCollector] that maps a raw [List] of [SeriesBrowseEntity] into domain
 * [Series] and forwards the result to the downstream [collector].
 */
internal class SeriesBrowseMapThreeCollector(
    private val collector: FlowCollector<List<Series>>,
) : FlowCollector<List<SeriesBrowseEntity>> {
    /**
     * Order and size are kept, one [Series] per entity. An empty list is still forwarded, and the
     * source waits until downstream takes the value.
     */
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
