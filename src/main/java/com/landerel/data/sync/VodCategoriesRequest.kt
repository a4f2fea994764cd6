/*
 * Builds the player API URL from the provider's server URL and credentials with the
 * get_vod_categories action. It then fetches the category list through the catalog API service.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamMovieStrategy.requestVodCategories(
    provider: Provider,
): List<XtreamCategory> {
    val url = XtreamUrlFactory.buildPlayerApiUrl(
        baseUrl = provider.serverUrl,
        username = provider.username,
        password = provider.password,
        action = "get_vod_categories"
    )
    return xtreamCatalogApiService.getVodCategories(url)
}
