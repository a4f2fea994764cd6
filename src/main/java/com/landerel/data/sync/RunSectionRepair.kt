/*
 * Sends a repair request to the SyncManager method for the chosen section, passing along the
 * provider and progress callback; the exhaustive when covers all four sections.
 */
package com.landerel.data.sync

import com.landerel.domain.model.Provider

suspend fun runSectionRepair(
    section: SyncRepairSection,
    manager: SyncManager,
    provider: Provider,
    onProgress: (String) -> Unit,
) {
    when (section) {
        SyncRepairSection.LIVE -> manager.syncLiveOnly(provider, onProgress)
        SyncRepairSection.EPG -> manager.syncEpgOnly(provider, onProgress)
        SyncRepairSection.MOVIES -> manager.syncMoviesOnly(provider, onProgress)
        SyncRepairSection.SERIES -> manager.syncSeriesOnly(provider, onProgress)
    }
}
