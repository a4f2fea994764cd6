/*
 * Fetches one page of VOD streams. Each invoke builds a get_vod_streams URL from paging parameters
 * and sends it through executeXtreamRequest under the PAGED stage.
 */
package com.landerel.data.sync

import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider

internal class MoviePageAttempt(
    private val fetcher: SyncManagerXtreamFetcher,
    private val provider: Provider,
    private val page: Int,
) {
    suspend operator fun invoke() = fetcher.xtreamSupport.executeXtreamRequest(provider.id, XtreamAdaptiveSyncPolicy.Stage.PAGED) {
        val url = XtreamUrlFactory.buildPlayerApiUrl(
            provider.serverUrl,
            provider.username,
            provider.password,
            "get_vod_streams",
            fetcher.paginationParamsForPage(page),
        )
        fetcher.xtreamCatalogApiService.getVodStreams(url)
    }
}
