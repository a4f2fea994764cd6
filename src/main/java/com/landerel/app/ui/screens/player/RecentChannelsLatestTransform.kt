/*
 * Emits the channels for the recent ids into the calling collector, in id order. An empty id list
 * emits one empty list without asking the repository.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<List<Channel>>.emitRecentChannelsFor(
    model: PlayerViewModel,
    ids: List<Long>
) {
    val flow: Flow<List<Channel>> = if (ids.isEmpty()) {
        flowOf(emptyList())
    } else {
        // Keeps the order of the given ids and drops ids without a channel
        model.channelRepository.getChannelsByIds(ids).map { channels ->
            val byId = channels.associateBy { it.id }
            ids.mapNotNull { byId[it] }
        }
    }
    // emitAll keeps collecting the repository flow, so each update re-emits the ordered list.
    emitAll(flow)
}
