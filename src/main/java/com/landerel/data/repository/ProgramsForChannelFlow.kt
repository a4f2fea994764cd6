/*
 * Converts each entity list from the wrapped flow into domain Program objects, keeping order and
 * size, and re-emits it to the collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps [Flow<List<ProgramBrowseEntity>>] into [Flow<List<Program>>].
 */
class ProgramsForChannelFlow(
    private val flow: Flow<List<ProgramBrowseEntity>>,
) : Flow<List<Program>> {
    override suspend fun collect(collector: FlowCollector<List<Program>>) {
        // Emission suspends the upstream until the collector finishes.
        flow.collect { entities -> collector.emit(entities.map { it.toDomain() }) }
    }
}
