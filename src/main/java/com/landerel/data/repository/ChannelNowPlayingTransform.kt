/*
 * Merges several program lists into one map from each requested channel id to a program, and emits
 * that map once per call.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.FlowCollector

class ChannelNowPlayingTransform(
    private val channelIds: List<String>,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Map<String, Program?>>,
        arrays: Array<List<ProgramBrowseEntity>>,
    ) {
        // Channels with no program map to null, ids not in channelIds are dropped, and the
        // earliest in flattened order wins, e.g. [[A1],[B1,A2]] gives A to A1.
        collector.emit(
            arrays
                .flatMap { it.toList() }
                .map { it.toDomain() }
                .groupBy { it.channelId }
                .let { grouped ->
                    channelIds.associateWith { channelId -> grouped[channelId]?.firstOrNull() }
                },
        )
    }
}
