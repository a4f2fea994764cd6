/*
 * Wraps a channel-list flow as a flow of ID lists; nothing runs until collect is called.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelObserveRecentChannelsMap(private val flow: Flow<List<Channel>>, private val viewModel: HomeViewModel) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        // Each collect subscribes anew to the source flow.
        flow.collect(HomeViewModelObserveRecentChannelsMapCollector(collector, viewModel))
    }
}
