/*
 * Lets a collector of selected-category values receive whole SeriesUiState snapshots by passing on
 * only each state's selected category.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector

class SelectedCategoryCollector(private val collector: FlowCollector<String?>) : FlowCollector<SeriesUiState> {
    override suspend fun emit(value: SeriesUiState) {
        collector.emit(value.selectedCategory)
    }
}
