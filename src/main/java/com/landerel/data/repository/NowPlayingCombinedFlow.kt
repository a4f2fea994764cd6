package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The combined flow emitting a fully assembled Map whenever any source changes.
 */
class NowPlayingCombinedFlow(
    private val flows: Array<Flow<List<ProgramBrowseEntity>>>,
    private val channelIds: List<String>,
) : Flow<Map<String, Program?>> {
    override suspend fun collect(
        collector: FlowCollector<Map<String, Program?>>,
    ) {
        // Emits nothing until every flow has emitted once; after that, any source change rebuilds
        // the whole map.
        combine(*flows) { lists ->
            // Merge the results of all sources and pick the first program of each channel.
            val programsByChannel = lists.flatMap { it }
                .map { it.toDomain() }
                .groupBy { it.channelId }
            // Lists join in array order, so earlier flows win a channel's first slot; absent
            // channels map to null.
            channelIds.associateWith { id -> programsByChannel[id]?.firstOrNull() }
        }.collect(collector)
    }
}
