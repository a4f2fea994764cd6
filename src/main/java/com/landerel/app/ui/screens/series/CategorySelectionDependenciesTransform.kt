package com.landerel.app.ui.screens.series

import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.PlaybackHistory

import kotlinx.coroutines.flow.FlowCollector

class CategorySelectionDependenciesTransform {
    // Values arrive in the order of the combined source flows.
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: FlowCollector<SeriesCategorySelectionDependencies>, values: Array<Any?>) {
        // These indices follow the flow order in ProviderSeriesCategories. The generic casts
        // check only the outer type, so a wrong element type fails later, where an element is
        // used.
        val favorites = values[0] as List<Favorite>
        val customCategories = values[1] as List<Category>
        val sourceCategories = values[2] as List<Category>
        val history = values[3] as List<PlaybackHistory>
        val hiddenCategoryIds = values[4] as Set<Long>
        val categorySortMode = values[5] as CategorySortMode
        // Hiding and sorting apply only to the provider's categories; custom categories pass
        // through unchanged.
        val categories =
            sourceCategories.applyProviderCategoryDisplayPreferences(
                hiddenCategoryIds = hiddenCategoryIds,
                sortMode = categorySortMode,
            )
        val dependencies =
            SeriesCategorySelectionDependencies(
                favorites = favorites,
                customCategories = customCategories,
                categories = categories,
                history = history,
                hiddenCategoryIds = hiddenCategoryIds,
            )
        collector.emit(dependencies)
    }
}
