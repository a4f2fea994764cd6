/*
 * Fetches VOD categories for the provider through executeXtreamRequest at the LIGHTWEIGHT stage,
 * with requestVodCategories as the request body.
 */
package com.landerel.data.sync

import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamMovieStrategy.fetchVodCategoriesLightweight(
    provider: Provider,
) = xtreamSupport.executeXtreamRequest(
    providerId = provider.id,
    stage = XtreamAdaptiveSyncPolicy.Stage.LIGHTWEIGHT
) {
    requestVodCategories(provider)
}
