/*
 * Bundles provider categories, custom categories, hidden category ids and the sort mode into one
 * value.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode

data class GuideCategoryData(
    val providerCategories: List<Category>,
    val customCategories: List<Category>,
    val hiddenCategoryIds: Set<Long>,
    val categorySortMode: CategorySortMode
)
