/*
 * Builds one SelectedMovieCategoryRequest from the provider's id, the current browse selection and
 * the category dependencies.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider

/**
 * The selection's loadLimit becomes maxMoviesPerCategory. The favorites, custom categories,
 * provider categories and hidden category ids come straight from the dependencies, and nothing is
 * filtered or checked here.
 */
internal fun createCategoryRequest(
    provider: Provider,
    dependencies: MovieCategorySelectionDependencies,
    selection: SelectedMovieBrowseSelection
) = SelectedMovieCategoryRequest(
    providerId = provider.id,
    category = selection.selectedCategory,
    maxMoviesPerCategory = selection.loadLimit,
    query = selection.query,
    filterType = selection.filterType,
    sortBy = selection.sortBy,
    allFavorites = dependencies.favorites,
    customCategories = dependencies.customCategories,
    providerCategories = dependencies.categories,
    hiddenCategoryIds = dependencies.hiddenCategoryIds
)
