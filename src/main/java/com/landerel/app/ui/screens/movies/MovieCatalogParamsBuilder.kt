/*
 * Copies each catalog dependency into a parameters object tagged with the provider's id.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Provider

/** Combines the catalog dependencies and the search query into catalog parameters. */
internal class MovieCatalogParamsBuilder(private val provider: Provider) {
    /**
     * The query is trimmed, so surrounding whitespace does not change it; for example "  heat "
     * becomes "heat".
     */
    suspend operator fun invoke(dependencies: MovieCatalogDependencies, query: String): MovieCatalogParams = MovieCatalogParams(providerId = provider.id, allFavorites = dependencies.favorites, customCategories = dependencies.customCategories, providerCategories = dependencies.categories, providerCategoryCounts = dependencies.categoryCounts, libraryCount = dependencies.movieCount, hiddenCategoryIds = dependencies.hiddenCategoryIds, categorySortMode = dependencies.sortMode, query = query.trim())

}
