package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the raw entity flow into [Map<String, Program?>].
 */
class NowPlayingMappedFlow(
    private val flow: Flow<List<ProgramBrowseEntity>>,
    private val channelIds: List<String>,
) : Flow<Map<String, Program?>> {
    override suspend fun collect(
        collector: FlowCollector<Map<String, Program?>>,
    ) {
        flow.collect { entities ->
            // For each requested channel, pick the first of its programs, or null if it has none.
            val programsByChannel = entities.map { it.toDomain() }.groupBy { it.channelId }
            // Every requested id gets a key even without programs; duplicate ids collapse, and
            // programs of unrequested channels are dropped.
            collector.emit(channelIds.associateWith { id -> programsByChannel[id]?.firstOrNull() })
        }
    }
}
