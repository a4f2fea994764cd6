/*
 * A cold flow that maps each upstream history list to recent live channel ids; each collect
 * subscribes upstream again through a wrapping collector.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.PlaybackHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecentChannelIdsFlow(private val upstream: Flow<List<PlaybackHistory>>) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        upstream.collect(RecentChannelIdsCollector(collector))
    }
}
