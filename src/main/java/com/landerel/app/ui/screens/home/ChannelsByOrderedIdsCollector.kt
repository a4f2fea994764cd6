/*
 * Rearranges each emitted channel list into the order of ids.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

class ChannelsByOrderedIdsCollector<T>(
    private val collector: FlowCollector<List<Channel>>,
    private val ids: List<Number>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val channels = value as List<Channel>
        val byId = channels.associateBy { it.id }
        // Ids with no matching channel are dropped. For ids [3, 9, 1] and channels 1, 2 and 3, the
        // result is channel 3 then channel 1.
        collector.emit(ids.mapNotNull { id -> byId[id.toLong()] })
    }
}
