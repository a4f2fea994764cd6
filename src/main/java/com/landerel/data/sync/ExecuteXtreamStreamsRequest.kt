/*
 * Runs one streaming attempt for the movie catalog's vod streams inside the strategy's
 * xtreamSupport.executeXtreamRequest, tagged with the provider's id and the HEAVY stage of the
 * adaptive sync policy. The class is itself a suspend function returning Int, so it can be passed
 * on as an operation. The batch, counters, seen ids and session id holder are all passed in and
 * handed unchanged to StreamVodStreamsAttempt.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref

/**
 * Each argument is stored only to be forwarded. The Ref holders let updates to counts and the
 * staged session id be seen by whoever created them.
 */
internal class ExecuteXtreamStreamsRequest(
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
     * Each invocation builds a new attempt over the same shared holders, so anything an earlier
     * attempt wrote stays in place for a later one.
     */
    override suspend operator fun invoke(): Int =
        strategy.xtreamSupport.executeXtreamRequest(
            providerId = provider.id,
            stage = XtreamAdaptiveSyncPolicy.Stage.HEAVY,
            block = StreamVodStreamsAttempt(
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
