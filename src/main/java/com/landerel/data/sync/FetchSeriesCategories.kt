/*
 * Builds the player API URL from the provider's server address, username, password and the
 * get_series_categories action, then fetches the series category list with that URL through the
 * catalog API service.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamSeriesStrategy.fetchSeriesCategories(provider: Provider): List<XtreamCategory> {
        val url = XtreamUrlFactory.buildPlayerApiUrl(
            provider.serverUrl,
            provider.username,
            provider.password,
            "get_series_categories"
        )
        return xtreamCatalogApiService.getSeriesCategories(url)
    }
