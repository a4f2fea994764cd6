/*
 * Bundles one provider's favorites, custom and provider categories, counts, hidden ids, sort mode
 * and query as a single comparable value.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.Favorite

data class SeriesCatalogParams(
    val providerId: Long,
    val allFavorites: List<Favorite>,
    val customCategories: List<Category>,
    val providerCategories: List<Category>,
    val providerCategoryCounts: Map<Long, Int>,
    val libraryCount: Int,
    val hiddenCategoryIds: Set<Long>,
    val categorySortMode: CategorySortMode,
    val query: String,
)
