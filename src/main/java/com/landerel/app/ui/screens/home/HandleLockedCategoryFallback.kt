/*
 * Moves the selection off a locked category. Outside reorder mode, if the selected category is
 * locked, the view model selects the first unlocked category in the list.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.State
import com.landerel.domain.model.Category

internal fun handleLockedCategoryFallback(
    isReorderMode: Boolean,
    isCategoryLocked: (Category) -> Boolean,
    viewModel: HomeViewModel,
    uiState: State<HomeUiState>
) {
    if (isReorderMode) {
        return
    }

    val selectedCategory = uiState.value.selectedCategory ?: return
    if (!isCategoryLocked(selectedCategory)) {
        return
    }

    // If every category is locked, the selection stays where it is.
    val firstUnlockedCategory = uiState.value.categories.firstOrNull { category -> !isCategoryLocked(category) }
        ?: return
    if (firstUnlockedCategory.id != selectedCategory.id) {
        viewModel.selectCategory(firstUnlockedCategory)
    }
}
