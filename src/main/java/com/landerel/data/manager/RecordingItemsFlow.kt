/*
 * Exposes the run-with-schedule flow as a flow of domain items, converting them only when a
 * collector collects.
 */
package com.landerel.data.manager

import com.landerel.data.local.entity.RecordingRunWithSchedule
import com.landerel.domain.model.RecordingItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecordingItemsFlow(
    private val upstream: Flow<List<RecordingRunWithSchedule>>
) : Flow<List<RecordingItem>> {
    override suspend fun collect(collector: FlowCollector<List<RecordingItem>>) {
        // Each collect call subscribes to the upstream again.
        upstream.collect(RecordingItemsCollector(collector))
    }
}
