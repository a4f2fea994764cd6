/*
 * Runs the lightweight VOD category fetch inside transient catalog retry handling keyed by the
 * provider id.
 */
package com.landerel.data.sync

import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamMovieStrategy.retryVodCategories(
    provider: Provider,
) = xtreamSupport.retryXtreamCatalogTransient(provider.id) {
    fetchVodCategoriesLightweight(provider)
}
