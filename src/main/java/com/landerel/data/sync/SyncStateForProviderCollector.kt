package com.landerel.data.sync

import com.landerel.domain.model.SyncState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps a [Map<Long, SyncState>] emission to a single [SyncState]
 * for the configured [providerId], falling back to [SyncState.Idle].
 */
class SyncStateForProviderCollector(
    private val collector: FlowCollector<SyncState>,
    private val providerId: Long,
) : FlowCollector<Map<Long, SyncState>> {
    /**
     * Emits once for every upstream map, even when this provider's state is unchanged, and a
     * missing key becomes Idle.
     */
    override suspend fun emit(value: Map<Long, SyncState>) {
        collector.emit(value[providerId] ?: SyncState.Idle)
    }
}
