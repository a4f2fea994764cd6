/*
 * Wraps an upstream channel flow so each collection goes through ChannelsByOrderedIdsCollector,
 * which yields lists in the order of ids.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelsByOrderedIdsFlow(
    private val upstream: Flow<List<Channel>>,
    private val ids: List<Long>
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        upstream.collect(
            ChannelsByOrderedIdsCollector(ids, collector)
        )
    }
}
