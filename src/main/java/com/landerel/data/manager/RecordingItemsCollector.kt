/*
 * Wraps a domain-item collector so that it accepts run-with-schedule rows, converting each emitted
 * list.
 */
package com.landerel.data.manager

import com.landerel.data.local.entity.RecordingRunWithSchedule
import com.landerel.data.manager.recording.toDomain
import com.landerel.domain.model.RecordingItem
import kotlinx.coroutines.flow.FlowCollector

class RecordingItemsCollector(
    private val collector: FlowCollector<List<RecordingItem>>
) : FlowCollector<List<RecordingRunWithSchedule>> {
    override suspend fun emit(value: List<RecordingRunWithSchedule>) {
        // Each upstream list yields one list of the same size, and an empty list stays empty.
        collector.emit(value.map { item -> item.toDomain() })
    }
}
