/*
 * Combines this provider's id with the loaded catalog dependencies and a search query to produce
 * the SeriesCatalogParams that the search and preview flows consume.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Provider

internal class SeriesCatalogParamsBuilder(private val provider: Provider) {
    suspend fun build(deps: SeriesCatalogDependencies, query: String): SeriesCatalogParams {
        // The query is trimmed here, so " lost " and "lost" produce the same query value for
        // downstream searches.
        return SeriesCatalogParams(
            providerId = provider.id,
            allFavorites = deps.allFavorites,
            customCategories = deps.customCategories,
            providerCategories = deps.providerCategories,
            providerCategoryCounts = deps.providerCategoryCounts,
            libraryCount = deps.libraryCount,
            hiddenCategoryIds = deps.hiddenCategoryIds,
            categorySortMode = deps.categorySortMode,
            query = query.trim()
        )
    }
}
