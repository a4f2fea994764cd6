/*
 * Converts each emitted entity list to domain sources and forwards it downstream; values are cast
 * unchecked, so each must be a list of source entities.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.EpgSourceEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.EpgSource
import kotlinx.coroutines.flow.FlowCollector

internal class AllSourcesMapCollector<T>(
    private val downstream: FlowCollector<List<EpgSource>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val entities = value as List<EpgSourceEntity>
        downstream.emit(entities.map { it.toDomain() })
    }
}
