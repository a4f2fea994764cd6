/*
 * Turns one member's channel flow into a flow of (priority, channels) pairs by wrapping each
 * collector in CombinedM3uMemberChannelsPairCollector.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategoryBinding
import com.landerel.domain.model.CombinedM3uProfileMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CombinedM3uMemberChannelsPairFlow(
    private val flow: Flow<List<Channel>>,
    private val enabledProviders: Map<Long, CombinedM3uProfileMember>,
    private val binding: CombinedCategoryBinding,
) : Flow<Pair<Int, List<Channel>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, List<Channel>>>) {
        // Each collect re-collects the underlying flow, and the priority is looked up again for
        // every list that flow emits.
        flow.collect(CombinedM3uMemberChannelsPairCollector(collector, enabledProviders, binding))
    }
}
