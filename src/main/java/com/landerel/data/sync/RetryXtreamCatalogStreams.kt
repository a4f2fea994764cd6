/*
 * Adds the transient-retry layer to the streaming call. Invoking it passes an
 * ExecuteXtreamStreamsRequest to retryXtreamCatalogTransient under the provider's id. The calls
 * nest in this order: retry, then HEAVY-stage request execution, then the streaming attempt, and
 * the Int that chain yields is returned.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref

internal class RetryXtreamCatalogStreams(
    private val strategy: SyncManagerXtreamMovieStrategy,
    private val provider: Provider,
    private val rawBatch: ArrayList<XtreamStream>,
    private val streamedRawCount: Ref.IntRef,
    private val api: XtreamProvider,
    private val seenStreamIds: HashSet<Long>,
    private val fallbackCollector: FallbackCategoryCollector,
    private val stagedSessionId: Ref.ObjectRef<Long?>,
    private val acceptedCount: Ref.IntRef,
) : suspend () -> Int {
    /**
     * One request object serves as the operation. If it runs more than once, each run sees what
     * earlier runs left in rawBatch, the counters, seenStreamIds and the fallback collector.
     */
    override suspend operator fun invoke(): Int =
        strategy.xtreamSupport.retryXtreamCatalogTransient(
            providerId = provider.id,
            operation = ExecuteXtreamStreamsRequest(
                strategy = strategy,
                provider = provider,
                rawBatch = rawBatch,
                streamedRawCount = streamedRawCount,
                api = api,
                seenStreamIds = seenStreamIds,
                fallbackCollector = fallbackCollector,
                stagedSessionId = stagedSessionId,
                acceptedCount = acceptedCount,
            ),
        )
}
