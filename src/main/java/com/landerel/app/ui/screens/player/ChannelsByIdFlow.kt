/*
 * Each list from the wrapped flow is reduced to the channels named in ids, in ids order, with one
 * output list per upstream emission.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ChannelsByIdFlow(
    private val flow: Flow<List<Channel>>,
    private val ids: List<Long>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        flow.collect { channels ->
            val byId = channels.associateBy { it.id }
            // Ids with no matching channel are dropped. If two channels share an id, the last one
            // wins.
            collector.emit(ids.mapNotNull(byId::get))
        }
    }
}
