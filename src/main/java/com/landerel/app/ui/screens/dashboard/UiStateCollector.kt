package com.landerel.app.ui.screens.dashboard

import kotlinx.coroutines.flow.FlowCollector

// Pushes every combined dashboard state into the view model's state holder.
internal class UiStateCollector(private val viewModel: DashboardViewModel) : FlowCollector<DashboardUiState> {
    override suspend fun emit(value: DashboardUiState) {
        // Replaces the whole state; nothing from the previous value is kept.
        viewModel._uiState.value = value
    }
}
