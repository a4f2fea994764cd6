package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

class SeriesFreshPreviewCollector<T>(
    private val downstream: FlowCollector<List<Series>>
) : FlowCollector<T> {
    /**
     * The result keeps the entity order, and an empty list is forwarded as an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) = downstream.emit((value as List<SeriesBrowseEntity>).map { it.toDomain() })
}
