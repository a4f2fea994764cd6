/*
 * Merges several channel-list flows into one, concatenating the latest list from each source in
 * array order.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

private class CombinedChannelListFlow(
    private val flows: Array<Flow<List<Channel>>>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // Nothing is emitted until every source has emitted once; after that, each new value from
        // any source yields a freshly flattened list.
        combine(*flows) { lists -> lists.flatMap { it } }.collect(collector)
    }
}
