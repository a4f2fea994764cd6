/*
 * Groups favourites, custom and provider categories and hidden category ids, without the counts
 * and sort mode that the catalog dependencies carry.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Category
import com.landerel.domain.model.Favorite

data class MovieCategorySelectionDependencies(
    val favorites: List<Favorite>,
    val customCategories: List<Category>,
    val categories: List<Category>,
    val hiddenCategoryIds: Set<Long>,
)
