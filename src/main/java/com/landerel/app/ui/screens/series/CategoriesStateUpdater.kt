/*
 * Collects lists of custom categories and writes each emitted list into the view model's UI state,
 * replacing the previous customCategories value in full.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategoriesStateUpdater(
    private val viewModel: SeriesViewModel
) : FlowCollector<List<Category>> {
    override suspend fun emit(value: List<Category>) {
        viewModel._uiState.update { it.copy(customCategories = value) }
    }
}
