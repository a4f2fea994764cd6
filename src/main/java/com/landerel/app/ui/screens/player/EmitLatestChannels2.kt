/*
 * Emits repository channels for the given ids in history order, staying in emitAll until the
 * chosen flow finishes.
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
    // An empty id list yields one empty emission and skips getChannelsByIds.
    val latestChannels = if (ids.isEmpty()) {
        flowOf(emptyList())
    } else {
        viewModel.channelRepository.getChannelsByIds(ids)
            .map { channels -> channels.orderedByHistory(ids) }
    }
    emitAll(latestChannels)
}
