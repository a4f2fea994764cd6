package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.Favorite

/** The provider's catalog sources, with the categories already hidden and sorted per the user's settings. */
data class SeriesCatalogDependencies(
    val allFavorites: List<Favorite>,
    val customCategories: List<Category>,
    val providerCategories: List<Category>,
    val providerCategoryCounts: Map<Long, Int>,
    val libraryCount: Int,
    val hiddenCategoryIds: Set<Long>,
    val categorySortMode: CategorySortMode,
)
