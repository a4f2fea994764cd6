/*
 * Runs the lightweight category fetch inside xtreamSupport.retryXtreamCatalogTransient for the
 * provider's id and returns the resulting category list.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamSeriesStrategy.fetchSeriesCategoriesAttempt(
    provider: Provider,
): List<XtreamCategory> {
    return xtreamSupport.retryXtreamCatalogTransient(provider.id) {
        fetchSeriesCategoriesLightweight(provider)
    }
}
