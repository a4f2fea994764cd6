package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes each upstream emission through [RecentChannelsMapper] together with the recent channel ids. */
class RecentChannelsFlow(private val source: Flow<List<Channel>>, private val ids: List<Long>) : Flow<List<Channel>> {
    /**
     * Each collect starts a fresh upstream collection with its own RecentChannelsMapper.
     */
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        source.collect(RecentChannelsMapper(collector, ids))
    }
}
