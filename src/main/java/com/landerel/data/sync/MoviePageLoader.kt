/*
 * Passes a single movie page request to the strategy's xtreamFetcher for the given provider and
 * page, returning its timed outcome unchanged.
 */
package com.landerel.data.sync

import com.landerel.data.remote.xtream.XtreamProvider
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Provider

internal suspend fun SyncManagerXtreamMovieStrategy.loadMoviePage(
    provider: Provider,
    api: XtreamProvider,
    page: Int,
): TimedPageOutcome<Movie> {
    return xtreamFetcher.fetchMoviePageOutcome(provider = provider, api = api, page = page)
}
