package com.landerel.app.ui.model

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode

/**
 * The provider's categories as the user set them up: hidden ones left out, the rest in [sortMode]
 * (DEFAULT keeps the provider's order; names compare ignoring case; ties keep their order).
 */
fun List<Category>.applyProviderCategoryDisplayPreferences(
    hiddenCategoryIds: Set<Long>,
    sortMode: CategorySortMode,
): List<Category> {
    val visible = filter { it.id !in hiddenCategoryIds }
    return when (sortMode) {
        CategorySortMode.DEFAULT -> visible
        CategorySortMode.AZ -> visible.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        CategorySortMode.ZA -> visible.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
        CategorySortMode.MOST_ITEMS -> visible.sortedByDescending { it.count }
        CategorySortMode.LEAST_ITEMS -> visible.sortedBy { it.count }
    }
}
