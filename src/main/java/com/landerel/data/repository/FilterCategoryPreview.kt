/*
 * Chooses which categories get previews: level 2 drops adult and user-protected ones, then only
 * ids in categoryIds remain, returned with the unchanged level.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity

internal fun filterCategoryPreview(
    categories: List<CategoryEntity>,
    level: Int,
    categoryIds: List<Long>,
): Pair<List<CategoryEntity>, Int> {
    val allowedIds = categoryIds.toHashSet()
    val filtered = when (level) {
        2 -> categories.filterNot { it.isAdult || it.isUserProtected }
        else -> categories
    }.filter { it.categoryId in allowedIds }
    return filtered to level
}
