/*
 * Emits the distinct provider ids of each state's filteredChannels, so providers 3, 3, 7 give {3,
 * 7}; no channels give an empty set.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector

public class ProviderIdsMapCollector<T>(
    private val collector: FlowCollector<Set<Long>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val filtered = (value as HomeUiState).filteredChannels
        collector.emit(filtered.map { it.providerId }.toSet())
    }
}
