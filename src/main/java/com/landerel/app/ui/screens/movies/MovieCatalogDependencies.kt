package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.Favorite

/** The provider's catalog sources, with the categories already hidden and sorted per the user's settings. */
data class MovieCatalogDependencies(
    val favorites: List<Favorite>,
    val customCategories: List<Category>,
    val categories: List<Category>,
    val categoryCounts: Map<Long, Int>,
    val movieCount: Int,
    val hiddenCategoryIds: Set<Long>,
    val sortMode: CategorySortMode,
)
