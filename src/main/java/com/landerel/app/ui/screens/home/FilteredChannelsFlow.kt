/*
 * Maps a HomeUiState flow to its filtered channel lists: each collect subscribes upstream anew and
 * forwards every state's filteredChannels through FilteredChannelsMapCollector.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class FilteredChannelsFlow(
    private val upstream: Flow<HomeUiState>,
) : Flow<List<Channel>> {
    override suspend fun collect(collector: FlowCollector<List<Channel>>) {
        upstream.collect(FilteredChannelsMapCollector(collector))
    }
}
