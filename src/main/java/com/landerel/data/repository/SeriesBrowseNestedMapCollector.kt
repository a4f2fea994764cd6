package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseNestedMapCollector(
    private val downstream: FlowCollector<List<Series>>
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // The emit suspends until downstream has handled the converted list, which keeps emissions
        // in order.
        downstream.emit(value.map { it.toDomain() })
    }
}
