package com.landerel.data.sync

import com.landerel.domain.model.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold [Flow] that projects a per-provider [SyncState] from a global sync map.
 */
class SyncStateForProviderFlow(
    private val upstream: Flow<Map<Long, SyncState>>,
    private val providerId: Long,
) : Flow<SyncState> {
    /**
     * Each call collects upstream afresh with a new collector, so nothing runs before collection
     * and nothing is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<SyncState>) {
        upstream.collect(SyncStateForProviderCollector(collector, providerId))
    }
}
