/*
 * Builds one SelectedSeriesCategoryRequest from a browse selection and the loaded category
 * dependencies, for the provider fixed at construction.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider

internal class CategoryRequestTransform(private val provider: Provider) :
    suspend (
        SeriesCategorySelectionDependencies,
        SelectedSeriesBrowseSelection,
    ) -> SelectedSeriesCategoryRequest {
    /**
     * Fields come from three sources: the provider id, the five browse fields of the selection,
     * and the dependency lists; favorites becomes allFavorites and categories becomes
     * providerCategories.
     */
    override suspend fun invoke(
        dependencies: SeriesCategorySelectionDependencies,
        selection: SelectedSeriesBrowseSelection,
    ): SelectedSeriesCategoryRequest = SelectedSeriesCategoryRequest(
        providerId = provider.id,
        selectedCategory = selection.selectedCategory,
        loadLimit = selection.loadLimit,
        query = selection.query,
        filterType = selection.filterType,
        sortBy = selection.sortBy,
        allFavorites = dependencies.favorites,
        history = dependencies.history,
        customCategories = dependencies.customCategories,
        providerCategories = dependencies.categories,
        hiddenCategoryIds = dependencies.hiddenCategoryIds,
    )
}
