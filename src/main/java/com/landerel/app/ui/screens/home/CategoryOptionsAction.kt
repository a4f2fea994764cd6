/*
 * Opens the options for a category, unless reorder mode is on or the category is locked.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Category

internal class CategoryOptionsAction(
    private val isReorderMode: Boolean,
    private val isLocked: Boolean,
    private val viewModel: HomeViewModel,
    private val category: Category,
    private val preferredRestoreTarget: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (isReorderMode) return
        if (isLocked) return
        // "CATEGORY" matches FocusRestoreTarget.valueOf, so updatePendingRestoreTarget prefers the
        // category row the next time it runs.
        preferredRestoreTarget.value = "CATEGORY"
        viewModel.showCategoryOptions(category)
    }
}
