/*
 * Merges the per-member flows of (priority, channels) pairs into one channel-list flow. Nothing is
 * emitted until every member flow has emitted once; after that it re-emits whenever any member
 * emits.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Each flow in flowArray emits a (priority, channels) pair.
 */
@Suppress("UNCHECKED_CAST")
class CombinedM3uMemberChannelsCombineFlow(
    private val flowArray: Array<Flow<*>>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // The casts rely on each flow emitting Pair<Int, List<Channel>>, and the latest pairs
        // array is handed to combineChannelLists.
        combine(flowArray.map { it as Flow<Pair<Int, List<Channel>>> }) { it }
            .collect { pairs -> collector.combineChannelLists(pairs as Array<Pair<Int, List<Channel>>?>) }
    }
}
