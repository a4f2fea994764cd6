/*
 * Sits between an entity-list flow and a collector of domain series, converting every emitted list
 * before passing it downstream.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseMapCollector(
    private val downstream: FlowCollector<List<Series>>
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // The map keeps order and size, so an empty list reaches downstream as an empty list.
        downstream.emit(value.map { it.toDomain() })
    }
}
