/*
 * Fetches one page of the get_series list. The page parameters come from paginationParamsForPage,
 * so page 2 sends page=2 and limit=500, alongside the provider's server URL and credentials.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchSeriesPageRequest(
    provider: Provider,
    page: Int,
): List<XtreamSeriesItem> = xtreamCatalogApiService.getSeriesList(
    XtreamUrlFactory.buildPlayerApiUrl(
        baseUrl = provider.serverUrl,
        username = provider.username,
        password = provider.password,
        action = "get_series",
        extraParams = paginationParamsForPage(page),
    ),
)
