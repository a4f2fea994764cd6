/*
 * Performs one streamed fetch of the get_vod_streams player API action. The URL is built from the
 * provider's server URL, username and password. streamVodStreams is given a
 * VodStreamsBatchCollector built over the shared raw batch, counters, seen ids, fallback collector
 * and staged session id. After streaming returns, flushRawBatch is called with the same shared
 * state, and the Int from streamVodStreams is returned unchanged.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.data.remote.xtream.XtreamUrlFactory
import com.landerel.domain.model.Provider
import kotlin.jvm.internal.Ref

internal class StreamVodStreamsAttempt(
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
     * The flush sits in also, so it runs only when streamVodStreams returns normally. If it
     * throws, any items still in rawBatch are not flushed here and remain in the shared list. The
     * flush's own outcome never replaces the returned Int.
     */
    override suspend operator fun invoke(): Int =
        strategy.xtreamCatalogHttpService.streamVodStreams(
            XtreamUrlFactory.buildPlayerApiUrl(
                baseUrl = provider.serverUrl,
                username = provider.username,
                password = provider.password,
                action = "get_vod_streams",
            ),
            VodStreamsBatchCollector(
                rawBatch = rawBatch,
                streamedRawCount = streamedRawCount,
                strategy = strategy,
                provider = provider,
                api = api,
                seenStreamIds = seenStreamIds,
                fallbackCollector = fallbackCollector,
                stagedSessionId = stagedSessionId,
                acceptedCount = acceptedCount,
            ),
        ).also {
            // Flush what is left in the raw batch once streaming has finished.
            strategy.flushRawBatch(
                rawBatch = rawBatch,
                provider = provider,
                api = api,
                seenStreamIds = seenStreamIds,
                fallbackCollector = fallbackCollector,
                stagedSessionId = stagedSessionId,
                acceptedCount = acceptedCount,
            )
        }
}
