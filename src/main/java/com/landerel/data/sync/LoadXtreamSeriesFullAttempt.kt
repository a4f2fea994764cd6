/*
 * Runs executeFullSeriesAttempt inside retryXtreamCatalogTransient for the provider's id and
 * returns its Int result.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamSeriesItem
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref

internal suspend fun SyncManagerXtreamSeriesStrategy.loadXtreamSeriesFullAttempt(
    provider: Provider,
    rawBatch: ArrayList<XtreamSeriesItem>,
    streamedRawCount: Ref.IntRef,
    api: XtreamProvider,
    seenSeriesIds: HashSet<Long>,
    fallbackCollector: FallbackCategoryCollector,
    stagedSessionId: Ref.ObjectRef<Long?>,
    acceptedCount: Ref.IntRef,
): Int {
    // The batch, seen-id set, fallback collector and Ref holders come from the caller, and the
    // block passes those same objects on, so state written during one run is still there if the
    // block runs again.
    return xtreamSupport.retryXtreamCatalogTransient(provider.id) {
        executeFullSeriesAttempt(
            provider = provider,
            rawBatch = rawBatch,
            streamedRawCount = streamedRawCount,
            api = api,
            seenSeriesIds = seenSeriesIds,
            fallbackCollector = fallbackCollector,
            stagedSessionId = stagedSessionId,
            acceptedCount = acceptedCount,
        )
    }
}
