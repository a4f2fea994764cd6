/*
 * Builds a get_series player API URL from the provider's server and credentials plus the
 * category's id, and fetches that category's series list. Unlike the paged request, it sends no
 * page or limit parameters.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamFetcher.fetchSeriesCategoryRequest(
    provider: Provider,
    category: XtreamCategory,
): List<XtreamSeriesItem> = xtreamCatalogApiService.getSeriesList(
    XtreamUrlFactory.buildPlayerApiUrl(
        baseUrl = provider.serverUrl,
        username = provider.username,
        password = provider.password,
        action = "get_series",
        extraParams = mapOf("category_id" to category.categoryId),
    ),
)
