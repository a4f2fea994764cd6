/*
 * Collects recent-channel lists: each emitted list replaces recentChannels in the view model's UI
 * state.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HomeViewModelObserveRecentChannelsCollector(private val viewModel: HomeViewModel) : FlowCollector<List<Channel>> {
    override suspend fun emit(value: List<Channel>) {
        viewModel._uiState.update { it.copy(recentChannels = value) }
        // An empty list passes a count of zero.
        viewModel.updateRecentCategoryCount(value.size)
    }
}
