/*
 * Projects each home UI state onto its channel search query, emitting once per state even when the
 * query repeats.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeViewModelSearchQueryFlow(
    private val source: Flow<HomeUiState>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { value ->
            collector.emit(
                value.channelSearchQuery
            )
        }
    }
}
