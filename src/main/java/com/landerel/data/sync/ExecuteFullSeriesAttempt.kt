/*
 * Streams the provider's full series list from the player API and passes the items to
 * flushRawBatch in batches as they arrive, so the whole list is never held at once. The counters,
 * the seen-ID set, the fallback collector and the staged session ID are shared mutable references,
 * so the caller can read the totals and the session after this returns.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

internal suspend fun SyncManagerXtreamSeriesStrategy.executeFullSeriesAttempt(
    provider: Provider,
    api: XtreamProvider,
    rawBatch: ArrayList<XtreamSeriesItem>,
    streamedRawCount: IntRef,
    seenSeriesIds: HashSet<Long>,
    fallbackCollector: FallbackCategoryCollector,
    stagedSessionId: ObjectRef<Long?>,
    acceptedCount: IntRef,
): Int {
    // The whole stream runs inside executeXtreamRequest at the HEAVY stage. The value that
    // streamSeriesList returns is what this function returns.
    return xtreamSupport.executeXtreamRequest(
        providerId = provider.id,
        stage = XtreamAdaptiveSyncPolicy.Stage.HEAVY,
    ) {
        xtreamCatalogHttpService.streamSeriesList(
            url = XtreamUrlFactory.buildPlayerApiUrl(
                baseUrl     = provider.serverUrl,
                username    = provider.username,
                password    = provider.password,
                action      = "get_series",
            ),
            onItem = { item ->
                rawBatch += item
                streamedRawCount.element++
                if (rawBatch.size >= fallbackStageBatchSize) {
                    // A flush starts once the buffer reaches fallbackStageBatchSize, which limits
                    // how many raw items wait in memory between flushes.
                    flushRawBatch(
                        seriesItems = rawBatch,
                        provider = provider,
                        api = api,
                        seenSeriesIds = seenSeriesIds,
                        fallbackCollector = fallbackCollector,
                        stagedSessionId = stagedSessionId,
                        acceptedCount = acceptedCount,
                    )
                }
            },
        ).also {
            // This runs after the stream returns, so items left below the batch threshold still
            // get flushed.
            flushRawBatch(
                seriesItems = rawBatch,
                provider = provider,
                api = api,
                seenSeriesIds = seenSeriesIds,
                fallbackCollector = fallbackCollector,
                stagedSessionId = stagedSessionId,
                acceptedCount = acceptedCount,
            )
        }
    }
}
