/*
 * Reorders each upstream channel list to match the given id order before passing it downstream.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelsByOrderedIdsCollector(
    private val ids: List<Long>,
    private val downstream: FlowCollector<List<Channel>>
) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        val byId = value.associateBy { it.id }
        // Ids with no matching channel are dropped, and when channel ids repeat, the last channel
        // with that id wins.
        val ordered = ids.mapNotNull { id -> byId[id] }
        downstream.emit(ordered)
    }
}
