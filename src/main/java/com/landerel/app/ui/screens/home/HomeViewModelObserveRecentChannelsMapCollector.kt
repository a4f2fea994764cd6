/*
 * Converts each incoming channel list to IDs with toRecentLiveContentIds and emits them
 * downstream, suspending until the downstream collector returns.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class HomeViewModelObserveRecentChannelsMapCollector(private val collector: FlowCollector<List<Long>>,
    private val viewModel: HomeViewModel) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        collector.emit(viewModel.toRecentLiveContentIds(channels = value))
    }
}
