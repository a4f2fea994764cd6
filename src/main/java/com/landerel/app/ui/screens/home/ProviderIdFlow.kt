/*
 * Maps a stream of home UI states to provider ids by wrapping each downstream collector in
 * ProviderIdMapCollector.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProviderIdFlow(
    private val flow: Flow<HomeUiState>
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect(ProviderIdMapCollector(collector))
    }
}
