/*
 * Exposes a flow of entity lists as a flow of domain Program lists; each collection subscribes to
 * the wrapped flow anew.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the raw entity flow into [Flow<List<Program>>].
 */
class ProgramsByCategoryFlow(
    private val flow: Flow<List<ProgramBrowseEntity>>,
) : Flow<List<Program>> {
    override suspend fun collect(collector: FlowCollector<List<Program>>) {
        // An empty entity list still emits an empty list.
        flow.collect { entities -> collector.emit(entities.map { it.toDomain() }) }
    }
}
