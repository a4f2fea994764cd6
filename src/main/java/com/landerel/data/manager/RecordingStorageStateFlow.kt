/*
 * Presents the nullable storage-row flow as a non-null domain state flow, passing the manager on
 * for missing rows.
 */
package com.landerel.data.manager

import com.landerel.data.local.entity.RecordingStorageEntity
import com.landerel.domain.model.RecordingStorageState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecordingStorageStateFlow(
    private val upstream: Flow<RecordingStorageEntity?>,
    private val manager: RecordingManagerImpl
) : Flow<RecordingStorageState> {
    override suspend fun collect(collector: FlowCollector<RecordingStorageState>) {
        // Each collect call wraps the caller's collector in a new adapter.
        upstream.collect(RecordingStorageStateCollector(collector, manager))
    }
}
