/*
 * Receives lists of browse entities, maps each entity to a domain series, and forwards the mapped
 * list to the downstream collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

class SeriesBrowseProviderSourceCollector(
    private val downstream: FlowCollector<List<Series>>,
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // The mapped list matches the input's order and length, and an empty input is still
        // emitted.
        downstream.emit(value.map { entity -> entity.toDomain() })
    }
}
