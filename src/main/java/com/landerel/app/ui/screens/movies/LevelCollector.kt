/*
 * Copies each level emitted by the collected flow into the view model's UI state as the
 * parental-control level.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LevelCollector(
    private val model: MoviesViewModel,
) : FlowCollector<Int> {
    /**
     * Every emitted level overwrites parentalControlLevel; nothing is filtered.
     */
    override suspend fun emit(value: Int) {
        model._uiState.update { it.copy(parentalControlLevel = value) }
    }
}
