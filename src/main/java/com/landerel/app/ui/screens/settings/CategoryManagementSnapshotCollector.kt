/*
 * Applies each category management snapshot to the settings UI state by copying its sort modes and
 * hidden categories.
 */
package com.landerel.app.ui.screens.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategoryManagementSnapshotCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<CategoryManagementSnapshot> {
    override suspend fun emit(value: CategoryManagementSnapshot) {
        // Both fields are set in a single update, so the state never holds one new field without
        // the other.
        viewModel._uiState.update {
            it.copy(
                categorySortModes = value.categorySortModes,
                hiddenCategories = value.hiddenCategories,
            )
        }
    }
}
