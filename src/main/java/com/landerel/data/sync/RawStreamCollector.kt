/*
 * Appends each raw movie stream to a shared batch and counts it, handing the batch to
 * flushRawBatch once it reaches fallbackStageBatchSize. Counters and the staged session id are
 * passed as Ref holders, so updates made here and inside the flush are visible to the caller.
 */
package com.landerel.data.sync

import com.landerel.data.remote.dto.XtreamStream
import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Provider

import kotlin.jvm.internal.Ref

internal suspend fun SyncManagerXtreamMovieStrategy.collectRawStream(
    stream: XtreamStream,
    rawBatch: ArrayList<XtreamStream>,
    streamedRawCount: Ref.IntRef,
    provider: Provider,
    api: XtreamProvider,
    seenStreamIds: HashSet<Long>,
    fallbackCollector: FallbackCategoryCollector,
    stagedSessionId: Ref.ObjectRef<Long?>,
    acceptedCount: Ref.IntRef
) {
    rawBatch.add(stream)
    streamedRawCount.element++
    if (rawBatch.size >= fallbackStageBatchSize) {
        flushRawBatch(
            rawBatch = rawBatch,
            provider = provider,
            api = api,
            seenStreamIds = seenStreamIds,
            fallbackCollector = fallbackCollector,
            stagedSessionId = stagedSessionId,
            acceptedCount = acceptedCount
        )
    }
}
