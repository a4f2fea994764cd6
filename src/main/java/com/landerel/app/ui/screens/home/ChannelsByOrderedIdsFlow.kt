/*
 * Wraps source so that each list it emits comes out rearranged to follow the order of ids.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelsByOrderedIdsFlow(
    private val source: Flow<List<Channel>>,
    private val ids: List<Number>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) =
        source.collect(ChannelsByOrderedIdsCollector(collector, ids))
}
