package com.landerel.data.repository

import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.CombinedM3uProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

// Emits the concatenated channel list for a combined category across all its member providers. When no members
// are bound, emits an empty list.
internal suspend fun FlowCollector<List<Channel>>.emitMemberChannels(
    profile: CombinedM3uProfile?,
    category: CombinedCategory,
    query: String?,
    repository: CombinedM3uRepositoryImpl,
) {
    // Disabled members are dropped; if two enabled members share a providerId, only the later one
    // is kept.
    val enabledMemberByProvider = profile?.members.orEmpty()
        .filter { it.enabled }
        .associateBy { it.providerId }

    // Each binding of an enabled member contributes its channels (filtered by the optional query), tagged with
    // its member's priority.
    val bindingFlows = category.bindings
        .filter { enabledMemberByProvider.containsKey(it.providerId) }
        .map { binding ->
            val source = if (query.isNullOrBlank()) {
                // A null or blank query loads the whole category instead of searching.
                repository.channelRepository.getChannelsByCategory(providerId = binding.providerId, categoryId = binding.categoryId)
            } else {
                repository.channelRepository.searchChannelsByCategory(providerId = binding.providerId, categoryId = binding.categoryId, query = query)
            }
            // sortedBy is stable, so equal priorities keep category.bindings order; combine emits
            // nothing until every binding flow has emitted once.
            source.map { channels ->
                val order = enabledMemberByProvider[binding.providerId]?.priority ?: Int.MAX_VALUE
                order to channels
            }
        }

    if (bindingFlows.isEmpty()) {
        // No enabled bindings: emit an empty list.
        emitAll(flowOf(emptyList()))
        return
    }

    // Concatenate the lists ordered by member priority, keeping each provider's own channel order. combine()
    // emits whenever any of the backing flows changes.
    emitAll(combine(bindingFlows) { pairs ->
        pairs
            .toList()
            .sortedBy { it.first }
            .flatMap { it.second }
    })
}
