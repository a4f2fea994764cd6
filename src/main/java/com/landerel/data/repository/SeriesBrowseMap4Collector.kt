/*
 * Wraps a downstream collector of domain series and turns each incoming entity list into a list of
 * domain series before forwarding it.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseMap4Collector(
    private val collector: FlowCollector<List<Series>>
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // Each element is mapped in order, and an empty list passes through as an empty list.
        val list = value.map { it.toDomain() }
        collector.emit(list)
    }
}
