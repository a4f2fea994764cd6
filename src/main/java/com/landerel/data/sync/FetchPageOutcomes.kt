/*
 * Fetches a window of series pages at the same time, one async coroutine per page in the caller's
 * scope.
 */
package com.landerel.data.sync

import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Provider
import com.landerel.domain.model.Series
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.fetchPageOutcomes(
        strategy: SyncManagerXtreamSeriesStrategy,
        pageWindow: List<Int>,
        provider: Provider,
        api: XtreamProvider,
    ): List<TimedPageOutcome<Series>> {
        // awaitAll gives the outcomes in pageWindow order, not in the order they finish. An empty
        // window gives an empty list, and if any page fetch throws, awaitAll rethrows that
        // failure.
        return pageWindow
            .map { page ->
                async {
                    strategy.xtreamFetcher.fetchSeriesPageOutcome(
                        provider = provider,
                        api = api,
                        page = page,
                    )
                }
            }
            .awaitAll()
    }
