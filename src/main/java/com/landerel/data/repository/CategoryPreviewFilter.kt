/*
 * Narrows category entities to the configured preview ids, first dropping adult and user-protected
 * ones at level 2, and returns the survivors paired with the level for the next stage.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity

internal class CategoryPreviewFilter(
    private val categoryIds: List<Long>,
) {
    operator fun invoke(
        entities: List<CategoryEntity>,
        level: Int,
    ): Pair<List<CategoryEntity>, Int> {
        // The set gives fast membership checks and collapses duplicate ids.
        val categoryIdSet = categoryIds.toSet()
        // Survivors keep the order of entities, not the order of categoryIds.
        val categories =
            entities
                .let { categories ->
                    if (level == 2) categories.filterNot { it.isAdult || it.isUserProtected } else categories
                }
                .filter { it.categoryId in categoryIdSet }
        return categories to level
    }
}
