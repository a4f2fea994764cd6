/*
 * Flow that sends every upstream channel list through ChannelsByIdsCollectorFive before it reaches
 * the collector.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ChannelsByIdsFlowFive(private val upstream: Flow<List<Channel>>, private val ids: List<Number>) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(ChannelsByIdsCollectorFive(collector, ids))
    }
}
