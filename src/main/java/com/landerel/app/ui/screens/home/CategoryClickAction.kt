/*
 * Turns a click on a category row into either a PIN prompt or a selection, and does nothing while
 * reorder mode is on.
 */
package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Category

internal class CategoryClickAction(
    private val isReorderMode: Boolean,
    private val isLocked: Boolean,
    private val category: Category,
    private val viewModel: HomeViewModel,
    private val pendingUnlockCategory: MutableState<Category?>,
    private val showPinDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isReorderMode) return
        if (isLocked) {
            // The locked category is stored before the dialog flag is raised; the view model is
            // not called on this path.
            pendingUnlockCategory.value = category
            showPinDialog.value = true
        } else {
            viewModel.chooseCategory(category)
        }
    }
}
