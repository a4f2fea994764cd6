/*
 * Starts one child coroutine per live-stream request in the caller's scope, each asking the
 * repository for that stream's programs with the shared provider, limit and id, then gathers the
 * results by request.
 */
package com.landerel.data.repository

import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Program
import com.landerel.domain.model.Result
import com.landerel.domain.repository.LiveStreamProgramRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Fetches the programs of every request concurrently and pairs each request with its result.
internal suspend fun CoroutineScope.fetchProgramsForLiveStreams(
    normalizedRequests: List<LiveStreamProgramRequest>,
    repository: ProviderRepositoryImpl,
    providerId: Long,
    limit: Int,
    providerContextResult: Result<XtreamProvider>
): Map<LiveStreamProgramRequest, Result<List<Program>>> {
    // awaitAll waits for every fetch and fails if any one throws, and toMap keeps only the last
    // result for equal requests.
    return normalizedRequests.map { request ->
        async {
            // The cast throws unless providerContextResult is a Success, so callers must check it
            // first.
            request to repository.fetchXtreamProgramsForLiveStream(
                providerId,
                request.streamId,
                request.epgChannelId,
                limit,
                (providerContextResult as Result.Success).data
            )
        }
    }.awaitAll().toMap()
}
