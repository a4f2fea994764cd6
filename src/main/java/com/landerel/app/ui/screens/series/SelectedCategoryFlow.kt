/*
 * Projects a SeriesUiState flow onto its selected category through SelectedCategoryCollector.
 * Every state emission yields one value, repeats included.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedCategoryFlow(private val flow: Flow<SeriesUiState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(SelectedCategoryCollector(collector))
    }
}
