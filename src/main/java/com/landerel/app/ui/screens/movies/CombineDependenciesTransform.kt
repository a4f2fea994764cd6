/*
 * Builds a MovieCatalogDependencies from the latest combined values and emits it.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.Favorite
import kotlinx.coroutines.flow.FlowCollector

internal class CombineDependenciesTransform : suspend (FlowCollector<MovieCatalogDependencies>, Array<Any?>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<MovieCatalogDependencies>,
        value: Array<Any?>,
    ) {
        // Indices follow the flow array's order: 0 favorites, 1 custom categories, 2 provider
        // categories, 3 per-category counts, 4 library count, 5 hidden ids, 6 sort mode, so the
        // array must keep that order.
        @Suppress("UNCHECKED_CAST")
        val dependencies = MovieCatalogDependencies(
            favorites = value[0] as List<Favorite>,
            customCategories = value[1] as List<Category>,
            categories = (value[2] as List<Category>).applyProviderCategoryDisplayPreferences(
                hiddenCategoryIds = value[5] as Set<Long>,
                sortMode = value[6] as CategorySortMode,
            ),
            categoryCounts = value[3] as Map<Long, Int>,
            movieCount = value[4] as Int,
            hiddenCategoryIds = value[5] as Set<Long>,
            sortMode = value[6] as CategorySortMode,
        )
        collector.emit(dependencies)
    }
}
