package com.landerel.data.repository

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * The suppressions allow calling combineInternal, which kotlinx.coroutines marks internal.
 */
@Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class CombinedM3uMemberChannelsCombineFlow(
    private val flowArray: Array<Flow<*>>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // As with combine, nothing is emitted until every flow in flowArray has emitted once.
        collector.combineInternal(flowArray, CombinedM3uMemberChannelsArrayFactory(flowArray), CombinedM3uMemberChannelsTransform(null))
    }
}
