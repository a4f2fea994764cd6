/*
 * Loads every page in the window in parallel, one async child per page, and returns the outcomes
 * in window order rather than completion order.
 */
package com.landerel.data.sync

import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Provider

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun SyncManagerXtreamMovieStrategy.loadMoviePages(
    pageWindow: List<Int>,
    provider: Provider,
    api: XtreamProvider,
): List<TimedPageOutcome<Movie>> = coroutineScope {
    // An empty window yields an empty list, and one failed page fetch cancels the remaining
    // siblings through coroutineScope.
    pageWindow.map { page ->
        async { loadMoviePage(provider = provider, api = api, page = page) }
    }.awaitAll()
}
