/*
 * CategorySelectionDependenciesTransform builds this with provider categories already hidden and
 * sorted, while hiddenCategoryIds is passed along unchanged.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Category
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.PlaybackHistory

data class SeriesCategorySelectionDependencies(
    val favorites: List<Favorite>,
    val customCategories: List<Category>,
    val categories: List<Category>,
    val history: List<PlaybackHistory>,
    val hiddenCategoryIds: Set<Long>,
)
