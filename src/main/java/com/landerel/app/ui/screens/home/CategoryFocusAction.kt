package com.landerel.app.ui.screens.home

import androidx.compose.runtime.MutableState
import com.landerel.domain.model.Category

/**
 * Each call stores this category's id as the last focused one.
 */
private class CategoryFocusAction(
    private val category: Category,
    private val lastFocusedCategoryId: MutableState<Long?>
) : () -> Unit {
    override fun invoke() {
        lastFocusedCategoryId.value = category.id
    }
}
