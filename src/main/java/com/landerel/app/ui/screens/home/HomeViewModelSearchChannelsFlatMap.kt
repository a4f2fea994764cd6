/*
 * Provides the per-query step of a flat-map over search text: each query string picks a channel
 * flow for one provider and category, and that flow's lists are forwarded to the collector.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class HomeViewModelSearchChannelsFlatMap(
    private val model: HomeViewModel,
    private val providerId: Long,
    private val category: Category
) : suspend (FlowCollector<Any?>, String) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        value: String
    ) {
        // Trimming first makes whitespace-only text count as blank, and text such as " a " count
        // as one character.
        val query = value.trim()
        // A blank query lists the whole category; a one-character query yields nothing.
        val searchFlow: Flow<List<Channel>> = if (query.isBlank()) {
            model.channelRepository.getChannelsByCategory(providerId, category.id)
        } else if (query.length >= 2) {
            model.channelRepository.searchChannelsByCategory(providerId, category.id, query)
        } else {
            flowOf(emptyList())
        }
        // Suspends until the chosen flow completes, forwarding every list it emits.
        collector.emitAll(searchFlow)
    }
}
