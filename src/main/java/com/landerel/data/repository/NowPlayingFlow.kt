/*
 * Turns a flow of nullable program entities into a flow of domain programs, converting each value
 * as it arrives.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProgramBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Program
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NowPlayingFlow(
    private val upstream: Flow<ProgramBrowseEntity?>,
) : Flow<Program?> {
    override suspend fun collect(collector: FlowCollector<Program?>) {
        // A null entity emits null rather than being skipped.
        upstream.collect { collector.emit(it?.toDomain()) }
    }
}
