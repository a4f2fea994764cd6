/*
 * Relays each channel list from the view model's ordered-id lookup to this collector, suspending
 * until that flow completes.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<List<Channel>>.emitChannelsByOrderedIds(
    model: HomeViewModel,
    orderedChannelIds: List<Long>,
) {
    emitAll(model.loadChannelsByOrderedIds(orderedChannelIds))
}
