package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Category

/** The merged category list of Live TV with what the initial selection is chosen from. */
data class CategorySelectionContext(
    val categories: List<Category>,
    val defaultCategoryId: Long?,
    val lastVisitedCategoryId: Long?,
    val pinnedCategoryIds: Set<Long>
)
