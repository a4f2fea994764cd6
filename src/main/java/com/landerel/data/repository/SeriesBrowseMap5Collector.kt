package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseMap5Collector(
    private val collector: FlowCollector<List<Series>>
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // The output keeps the input's order and length, so empty input yields an empty emitted
        // list.
        val list = value.map { it.toDomain() }
        collector.emit(list)
    }
}
