/*
 * Passes each upstream channel list to a downstream collector, rearranged to follow the given ids.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

/** Reorders a channel-flow emission to match the given id ordering. */
internal class ChannelsByIdsCollectorFive(private val collector: FlowCollector<List<Channel>>, private val ids: List<Number>) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        // associateBy keeps the last channel when two share an id, and ids without a match are
        // skipped, so the output can be shorter than ids.
        val byId = value.associateBy { it.id }
        val orderedChannels = ids.mapNotNull { id -> byId[id.toLong()] }
        collector.emit(orderedChannels)
    }
}
