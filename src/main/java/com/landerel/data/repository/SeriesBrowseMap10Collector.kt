/*
 * Adapts a collector of domain series so it can take lists of browse entities, converting each
 * list before passing it on.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesBrowseMap10Collector(
    private val collector: FlowCollector<List<Series>>
) : FlowCollector<List<SeriesBrowseEntity>> {
    override suspend fun emit(value: List<SeriesBrowseEntity>) {
        // Order and size are kept, so an empty input list is emitted as an empty list.
        val list = value.map { it.toDomain() }
        collector.emit(list)
    }
}
