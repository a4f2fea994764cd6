/*
 * Builds movie browse pages: a category preload runs first when categoryId is set, then browse
 * rows, total count, movie favorites and provider history are combined, so a new emission from any
 * of them recomputes the page from derived favorite, in-progress and watch-count sets.
 */
package com.landerel.data.repository

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.Movie
import com.landerel.domain.model.PagedResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

// Loads the requested category first, then emits pages that follow movie, favorite and history changes.
internal suspend fun FlowCollector<PagedResult<Movie>>.emitMovieBrowse(
    repo: MovieRepositoryImpl,
    query: LibraryBrowseQuery,
) {
    query.categoryId?.let { categoryId ->
        repo.ensureXtreamCategoryLoaded(query.providerId, categoryId, true, true)
    }
    emitAll(
        combine(
            repo.movieBrowseSource(query),
            repo.movieBrowseTotalCount(query),
            repo.favoriteDao.getAllByType(ContentType.MOVIE.name),
            repo.playbackHistoryDao.getByProvider(query.providerId),
        ) { movies, totalCount, favorites, history ->
            val favoriteIds = favorites.asSequence()
                .filter { it.groupId == null }
                .map { it.contentId }
                .toSet()
            val movieHistory = history.asSequence()
                .filter { it.contentType == ContentType.MOVIE }
            // A positive resume position counts as in progress unless moviePlaybackComplete says
            // it is done; a duration of zero or less skips that check, so 5000 ms into a movie of
            // unknown length stays in progress.
            val inProgressIds = movieHistory
                .filter { item ->
                    item.resumePositionMs > 0L &&
                        (item.totalDurationMs <= 0L || !repo.moviePlaybackComplete(item.resumePositionMs, item.totalDurationMs))
                }
                .map { it.contentId }
                .toSet()
            // associate keeps the last row per contentId when history repeats a movie.
            val watchCounts = movieHistory.associate { item -> item.contentId to item.watchCount }
            // Slicing happens in memory after applyMovieBrowseQuery: offset 20 and limit 10 keep
            // items 21 to 30, and totalCount comes from its own source, not from this list's size.
            PagedResult(
                repo.applyMovieBrowseQuery(movies, query, favoriteIds, inProgressIds, watchCounts)
                    .drop(query.offset)
                    .take(query.limit),
                totalCount,
                query.offset,
                query.limit,
            )
        },
    )
}
