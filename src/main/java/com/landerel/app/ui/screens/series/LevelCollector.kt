package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Each emitted level overwrites parentalControlLevel and leaves the rest of the state unchanged.
 */
internal class LevelCollector(
    private val model: SeriesViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        model._uiState.update { it.copy(parentalControlLevel = value) }
    }
}
