package com.landerel.app.ui.screens.home

class ProviderIdMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Long?>
) : kotlinx.coroutines.flow.FlowCollector<HomeUiState> {
    override suspend fun emit(value: HomeUiState) {
        // Emits null when no provider is set, once per UI state.
        collector.emit(value.provider?.id)
    }
}
