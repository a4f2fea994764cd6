/*
 * Converts one positional array of combined flow values into a SeriesCatalogDependencies and emits
 * it.
 */
package com.landerel.app.ui.screens.series

import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.Favorite

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal suspend fun FlowCollector<SeriesCatalogDependencies>.transformDependencies(
    arr: Array<Any?>,
) {
    // Index 6 is read once, so the same sort mode orders the provider categories and is stored on
    // the result.
    val sortMode = arr[6] as CategorySortMode
    // Index 5, the hidden ids, is used twice, for the display preferences and for
    // hiddenCategoryIds; an array in another order can fail a cast at runtime.
    val deps = SeriesCatalogDependencies(
        allFavorites = arr[0] as List<Favorite>,
        customCategories = arr[1] as List<Category>,
        providerCategories = (arr[2] as List<Category>).applyProviderCategoryDisplayPreferences(
            arr[5] as Set<Long>,
            sortMode,
        ),
        providerCategoryCounts = arr[3] as Map<Long, Int>,
        libraryCount = arr[4] as Int,
        hiddenCategoryIds = arr[5] as Set<Long>,
        categorySortMode = sortMode,
    )
    emit(deps)
}
