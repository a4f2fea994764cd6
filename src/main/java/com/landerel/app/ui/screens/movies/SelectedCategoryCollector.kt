/*
 * Passes each movies UI state's selected category on to a String collector, and emits an empty
 * string when the category is null.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedCategoryCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<MoviesUiState> {
    override suspend fun emit(value: MoviesUiState) {
        collector.emit(value.selectedCategory.orEmpty())
    }
}
