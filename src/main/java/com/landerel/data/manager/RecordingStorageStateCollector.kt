/*
 * Turns nullable storage rows into domain storage state, and asks the manager for a row when none
 * is stored.
 */
package com.landerel.data.manager

import com.landerel.data.local.entity.RecordingStorageEntity
import com.landerel.data.manager.recording.toDomain
import com.landerel.domain.model.RecordingStorageState
import kotlinx.coroutines.flow.FlowCollector

class RecordingStorageStateCollector(
    private val collector: FlowCollector<RecordingStorageState>,
    private val manager: RecordingManagerImpl
) : FlowCollector<RecordingStorageEntity?> {
    override suspend fun emit(value: RecordingStorageEntity?) {
        // No stored row yet: let the manager create/resolve the storage state
        val entity = value ?: manager.ensureStorageStateSync()
        // Every upstream value, null included, is mapped to exactly one domain emission.
        collector.emit(entity.toDomain())
    }
}
