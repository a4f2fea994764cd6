package com.landerel.app.ui.screens.multiview

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the reported thermal level to the UI state.
 */
internal class ThermalLevelCollector(private val model: MultiViewViewModel) : FlowCollector<Int> {
    override suspend fun emit(level: Int) {
        // The level is stored unchanged, with no mapping or range check.
        model._uiState.value = model._uiState.value.copy(thermalLevel = level)
    }
}
