/*
 * Forwards each value's filteredChannels downstream, casting the generic value to HomeUiState, so
 * other types throw ClassCastException.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector

public class FilteredChannelsMapCollector<T>(
    private val collector: FlowCollector<List<Channel>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as HomeUiState).filteredChannels)
    }
}
