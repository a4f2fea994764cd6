/*
 * Fetches the live streams of one category. Each invoke builds a get_live_streams URL from the
 * provider's credentials and the category id. It then sends that URL through executeXtreamRequest
 * under the CATEGORY stage.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal class LiveCategoryAttempt(
    private val fetcher: SyncManagerXtreamFetcher,
    private val provider: Provider,
    private val category: XtreamCategory,
) {
    /**
     * Unlike the VOD category attempt, there is no transient retry wrapper here, so only
     * executeXtreamRequest handles the request.
     */
    suspend operator fun invoke() = fetcher.xtreamSupport.executeXtreamRequest(provider.id, XtreamAdaptiveSyncPolicy.Stage.CATEGORY) {
        val url = XtreamUrlFactory.buildPlayerApiUrl(
            provider.serverUrl,
            provider.username,
            provider.password,
            "get_live_streams",
            mapOf("category_id" to category.categoryId),
        )
        fetcher.xtreamCatalogApiService.getLiveStreams(url)
    }
}
