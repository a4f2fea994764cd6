/*
 * Forwards to the given collector every emission of the channel flow that
 * DashboardViewModel.loadChannelsByOrderedIds returns for the supplied ids, suspending until that
 * flow completes.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class RecentChannelsTransform(
    private val receiver: DashboardViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<Channel>>,
        ids: List<Long>
    ) {
        collector.emitAll(receiver.loadChannelsByOrderedIds(ids))
    }
}
