/*
 * Packs provider categories, custom categories, hidden category ids and the sort mode into one
 * GuideCategoryData. Every argument is passed through unchanged, with no filtering, merging or
 * sorting here.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode

internal fun buildGuideCategoryData(
    providerCategories: List<Category>,
    customCategories: List<Category>,
    hiddenCategoryIds: Set<Long>,
    categorySortMode: CategorySortMode
): GuideCategoryData {
    return GuideCategoryData(
        providerCategories = providerCategories,
        customCategories = customCategories,
        hiddenCategoryIds = hiddenCategoryIds,
        categorySortMode = categorySortMode
    )
}
