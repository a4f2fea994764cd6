/*
 * Copies each emitted category list, unchanged and in received order, into the settings UI state,
 * replacing the previous list.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategoriesCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<List<Category>> {
    override suspend fun emit(value: List<Category>) {
        viewModel._uiState.update { it.copy(categories = value) }
    }
}
