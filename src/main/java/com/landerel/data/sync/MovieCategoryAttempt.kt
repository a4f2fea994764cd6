/*
 * Fetches the VOD streams of one category. Each invoke builds a get_vod_streams URL filtered by
 * the category id. It sends that URL through executeXtreamRequest under the CATEGORY stage.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamCategory
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal class MovieCategoryAttempt(
    private val fetcher: SyncManagerXtreamFetcher,
    private val provider: Provider,
    private val category: XtreamCategory,
) {
    /**
     * retryXtreamCatalogTransient wraps the whole staged request for this provider's id, including
     * the URL building inside it.
     */
    suspend operator fun invoke() = fetcher.xtreamSupport.retryXtreamCatalogTransient(provider.id) {
        fetcher.xtreamSupport.executeXtreamRequest(provider.id, XtreamAdaptiveSyncPolicy.Stage.CATEGORY) {
            val url = XtreamUrlFactory.buildPlayerApiUrl(
                provider.serverUrl,
                provider.username,
                provider.password,
                "get_vod_streams",
                mapOf("category_id" to category.categoryId),
            )
            fetcher.xtreamCatalogApiService.getVodStreams(url)
        }
    }
}
