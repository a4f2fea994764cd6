/*
 * Adapts a UI-state flow into a String flow by collecting the source through
 * SelectedCategoryCollector, which receives the downstream collector.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedCategoryFlow(
    private val source: Flow<MoviesUiState>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(SelectedCategoryCollector(collector))
    }
}
