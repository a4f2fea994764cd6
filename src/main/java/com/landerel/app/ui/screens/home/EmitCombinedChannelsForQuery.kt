/*
 * Picks a combined-category channel source based on the trimmed query and relays its emissions to
 * this collector.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedCategory

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<List<Channel>>.emitCombinedChannelsForQuery(
    model: HomeViewModel,
    profileId: Long,
    combinedCategory: CombinedCategory,
    query: String,
) {
    val trimmed = query.trim()
    // A blank query lists all channels and a single character such as "a" yields one empty list. A
    // query such as " ab " is trimmed to "ab" and searched.
    val channelsFlow = when {
        trimmed.isBlank() -> model.combinedM3uRepository.getCombinedChannels(profileId, combinedCategory)
        trimmed.length < 2 -> flowOf(emptyList<Channel>())
        else -> model.combinedM3uRepository.searchCombinedChannels(profileId, combinedCategory, trimmed)
    }
    emitAll(channelsFlow)
}
