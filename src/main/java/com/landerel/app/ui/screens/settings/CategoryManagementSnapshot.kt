package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ContentType

/** Sort mode per content type and the hidden categories of the active provider. */
data class CategoryManagementSnapshot(
    val categorySortModes: Map<ContentType, CategorySortMode>,
    val hiddenCategories: List<Category>
)
