/*
 * Adapts one streamed get_vod_streams download to a suspend item callback. It holds the movie
 * strategy and that run's shared state, and hands every stream to collectRawStream with the same
 * batch, counters and session box.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref

/**
 * The onItem of a streamed get_vod_streams: each stream goes to the strategy's raw batch.
 */
internal class VodStreamsBatchCollector(
    private val rawBatch: ArrayList<XtreamStream>,
    private val streamedRawCount: Ref.IntRef,
    private val strategy: SyncManagerXtreamMovieStrategy,
    private val provider: Provider,
    private val api: XtreamProvider,
    private val seenStreamIds: HashSet<Long>,
    private val fallbackCollector: FallbackCategoryCollector,
    private val stagedSessionId: Ref.ObjectRef<Long?>,
    private val acceptedCount: Ref.IntRef,
) : suspend (XtreamStream) -> Unit {
    override suspend fun invoke(stream: XtreamStream) {
        // Passing the same shared Ref boxes on every call keeps counts and session id consistent
        // across streams.
        strategy.collectRawStream(
            stream, rawBatch, streamedRawCount, provider, api, seenStreamIds, fallbackCollector, stagedSessionId, acceptedCount,
        )
    }
}
