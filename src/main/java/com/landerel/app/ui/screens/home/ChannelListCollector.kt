/*
 * Stores each emitted channel list in the model and adjusts the loading flags.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Publishes the displayed channels and updates the UI state accordingly. */
class ChannelListCollector(
    private val model: HomeViewModel,
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        model._localChannels.value = value
        // An empty list while syncing counts as still loading. A non-empty list ends syncing, so
        // isSyncing true with 0 channels keeps isLoading true.
        model._uiState.update {
            it.copy(
                isLoading = value.isEmpty() && it.isSyncing,
                isSyncing = if (value.isEmpty()) it.isSyncing else false,
            )
        }
    }
}
