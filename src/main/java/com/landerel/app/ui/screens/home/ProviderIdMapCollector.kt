/*
 * Emits the provider id of each incoming UI state downstream, or null when no provider is set.
 */
package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector

class ProviderIdMapCollector(
    private val collector: FlowCollector<Long?>
) : FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        collector.emit(value.provider?.id)
    }
}
