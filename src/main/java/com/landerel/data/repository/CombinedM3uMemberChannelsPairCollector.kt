/*
 * Tags each channel list with the priority of the binding's provider and forwards the pair to the
 * wrapped collector.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategoryBinding
import com.landerel.domain.model.CombinedM3uProfileMember
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class CombinedM3uMemberChannelsPairCollector<T>(
    private val collector: FlowCollector<Pair<Int, List<Channel>>>,
    private val enabledProviders: Map<Long, CombinedM3uProfileMember>,
    private val binding: CombinedCategoryBinding,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val channels = value as List<Channel>
        // A provider missing from enabledProviders gets Int.MAX_VALUE. For example, with member
        // priorities 1 and 3, an absent provider is tagged 2147483647.
        collector.emit((enabledProviders[binding.providerId]?.priority ?: Int.MAX_VALUE) to channels)
    }
}
