/*
 * Turns a provider id into that provider's sync-state stream and re-emits all of it into the given
 * collector.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.SyncState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ProviderSyncStateFlatMap(
    private val model: HomeViewModel
) : suspend (FlowCollector<SyncState>, Long?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SyncState>, it: Long?) {
        // A null id, or a provider with no sync stream, falls back to a single Idle emission, so
        // the collector always receives a state.
        val flow = if (it != null) {
            model.syncManager.syncStateForProvider(it) ?: flowOf(SyncState.Idle)
        } else {
            flowOf(SyncState.Idle)
        }
        collector.emitAll(flow)
    }
}
