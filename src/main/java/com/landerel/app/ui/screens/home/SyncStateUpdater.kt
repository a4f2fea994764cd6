/*
 * Applies each sync state to the shared UI state: isSyncing mirrors whether it is Syncing, and
 * isLoading is recomputed from that.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.SyncState
import kotlinx.coroutines.flow.update

internal class SyncStateUpdater(
    private val model: HomeViewModel
) : suspend (SyncState) -> Unit {
    override suspend fun invoke(syncState: SyncState) {
        val isSyncing = syncState is SyncState.Syncing
        model._uiState.update { current ->
            current.copy(
                // Loading stays off once channels exist; otherwise it follows the sync
                isLoading = when {
                    current.hasChannels -> false
                    // With no channels, only a selected category lets a sync turn loading on;
                    // without one, loading can stay on but never start.
                    isSyncing && current.selectedCategory != null -> true
                    else -> current.isLoading && isSyncing
                },
                isSyncing = isSyncing
            )
        }
    }
}
