/*
 * Forwards the channels matching the ids, sorted by orderedByHistory, and suspends in emitAll for
 * as long as that flow runs.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private suspend fun FlowCollector<List<Channel>>.emitLatestChannels(
    viewModel: PlayerViewModel,
    ids: List<Long>,
) {
    // Without ids the repository is not asked and one empty list is emitted.
    val latestChannels = if (ids.isEmpty()) {
        flowOf(emptyList())
    } else {
        viewModel.channelRepository.getChannelsByIds(ids)
            .map { channels -> channels.orderedByHistory(ids) }
    }
    emitAll(latestChannels)
}
