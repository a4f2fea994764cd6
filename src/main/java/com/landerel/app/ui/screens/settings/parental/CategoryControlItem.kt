package com.landerel.app.ui.screens.settings.parental

import com.landerel.domain.model.Category

/**
 * One category of the provider with its protection as saved and as edited, and its visibility.
 * Adult categories are locked by the level alone.
 */
data class CategoryControlItem(
    val category: Category,
    val isProtected: Boolean,
    val isHidden: Boolean
) {
    val isAutoLocked: Boolean get() = category.isAdult
}
