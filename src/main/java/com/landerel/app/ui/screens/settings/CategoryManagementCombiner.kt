/*
 * Builds the category-management snapshot by keeping categories whose id is in the hidden-id set
 * for their own content type, sorting them, and passing the sort modes through unchanged.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ContentType

// Keeps only the hidden categories, ordered by content type and then by name.
internal fun combineCategoryManagement(
    sortModes: Map<ContentType, CategorySortMode>,
    categories: List<Category>,
    hiddenByType: Map<ContentType, Set<Long>>
): CategoryManagementSnapshot {
    // The lookup is per type, so an id hidden under one type does not hide another type's category
    // with the same id; a type absent from the map counts as an empty set.
    val visibleHiddenCategories = categories
        .filter { category -> category.id in hiddenByType[category.type].orEmpty() }
        .sortedWith(compareBy({ it.type.ordinal }, { it.name.lowercase() }))
    return CategoryManagementSnapshot(
        categorySortModes = sortModes,
        hiddenCategories = visibleHiddenCategories
    )
}
