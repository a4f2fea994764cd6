package com.landerel.app.ui.screens.home

class ProviderIdMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Long?>
) : kotlinx.coroutines.flow.FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        val state = value
        // Emits null when no provider is set, once per UI state.
        collector.emit(state.provider?.id)
    }
}
