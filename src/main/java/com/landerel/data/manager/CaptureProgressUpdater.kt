/*
 * Ties one recording run to the manager, so callers can report capture progress without carrying
 * the run id.
 */
package com.landerel.data.manager

import com.landerel.data.local.entity.RecordingRunEntity
import com.landerel.data.manager.recording.CaptureProgress

internal class CaptureProgressUpdater(
    private val run: RecordingRunEntity,
    private val manager: RecordingManagerImpl
) {
    suspend fun update(progress: CaptureProgress) {
        manager.updateRunProgress(run.id, progress)
    }
}
