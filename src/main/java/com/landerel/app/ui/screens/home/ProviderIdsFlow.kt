/*
 * Maps a HomeUiState flow to the set of provider ids behind its filtered channels, subscribing
 * upstream once per collect.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ProviderIdsFlow(
    private val upstream: Flow<HomeUiState>,
) : Flow<Set<Long>> {
    override suspend fun collect(collector: FlowCollector<Set<Long>>) {
        upstream.collect(ProviderIdsMapCollector(collector))
    }
}
