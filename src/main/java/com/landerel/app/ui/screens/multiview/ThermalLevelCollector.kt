package com.landerel.app.ui.screens.multiview

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the reported thermal level to the UI state, and sets the slot limit the policy allows at
 * that level: the telemetry shows it, and running slots start again under it when it changed.
 */
internal class ThermalLevelCollector(private val model: MultiViewViewModel) : FlowCollector<Int> {
    override suspend fun emit(level: Int) {
        model.thermalStatus = level
        val state = model._uiState.value
        val limit = model.thermalSlotLimit(state.performancePolicy, level)
        val changed = limit != model.runtimeActiveSlotLimit
        model.runtimeActiveSlotLimit = limit
        model._uiState.value = state.copy(
            thermalLevel = level,
            telemetry = MultiViewTelemetry(
                activeSlotLimit = limit,
                thermalStatus = level,
                recommendation = model.buildTelemetryRecommendation(limit, level, false, 0, state.performancePolicy),
            ),
        )
        if (changed) model.restartPlaybackIfActive()
    }
}
