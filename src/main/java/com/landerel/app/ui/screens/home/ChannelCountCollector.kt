/*
 * Collects each emitted channel list and writes its count of non-null entries into the view
 * model's shared UI state as the catalog total.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ChannelCountCollector(
    private val model: HomeViewModel
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        model._uiState.update { current -> current.copy(totalChannelsInCatalog = value.count { it != null }) }
    }
}
