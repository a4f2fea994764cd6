/*
 * Builds a flow of one page of series for a browse query. If a category is selected, that category
 * is loaded first; then four sources (series list, total count, series favorites, the provider's
 * playback history) are combined, so the page is rebuilt whenever any of them emits. Favorites and
 * history become key sets and per-series watch counts for applySeriesBrowseQuery, and the result
 * is then cut to the page.
 */
package com.landerel.data.repository

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.LibraryBrowseQuery
import com.landerel.domain.model.PagedResult
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/** Browse shows for a provider + category. */
internal fun SeriesRepositoryImpl.browseSeriesFlow(query: LibraryBrowseQuery): Flow<PagedResult<Series>> = flow {
        val selectedCategoryId = query.categoryId
        if (selectedCategoryId != null) {
            // Runs before any source below is collected, and is skipped when no category is
            // chosen.
            ensureXtreamCategoryLoaded(providerId = query.providerId, categoryId = selectedCategoryId)
        }
        emitAll(
            combine(
                seriesBrowseSource(query),
                seriesBrowseTotalCount(query),
                favoriteDao.getAllByType("SERIES"),
                playbackHistoryDao.getByProvider(query.providerId),
            ) { shows, totalItemCount, favoriteEntities, historyEntities ->
                val favoriteSeriesKeys = favoriteEntities
                    .asSequence()
                    .filter { it.groupId == null }
                    .map { it.contentId }
                    .toSet()
                val inProgressSeriesKeys = historyEntities
                    .asSequence()
                    .filter { entry ->
                        entry.contentType == ContentType.SERIES ||
                            entry.contentType == ContentType.SERIES_EPISODE
                    }
                    .filter { entry ->
                        val position = entry.resumePositionMs
                        val total = entry.totalDurationMs
                        // Counts as in progress only past zero and before 95% of the total: with
                        // total 10000, position 5000 qualifies but 9600 does not (cutoff 9500); a
                        // zero or negative total accepts any positive position.
                        position > 0L && (total <= 0L || position < (total * 0.95f).toLong())
                    }
                    .map { entry -> entry.seriesId ?: entry.contentId }
                    .toSet()
                // Uses the same seriesId-else-contentId key as the in-progress set and keeps the
                // highest count, so episodes with counts 2 and 5 give 5.
                val watchCountByKey = historyEntities
                    .asSequence()
                    .filter { entry ->
                        entry.contentType == ContentType.SERIES ||
                            entry.contentType == ContentType.SERIES_EPISODE
                    }
                    .groupBy { entry -> entry.seriesId ?: entry.contentId }
                    .mapValues { (_, entries) -> entries.maxOf { it.watchCount } }
                val filtered = shows.applySeriesBrowseQuery(
                    query = query,
                    favoriteSeriesKeys = favoriteSeriesKeys,
                    inProgressSeriesKeys = inProgressSeriesKeys,
                    watchCountBySeriesKey = watchCountByKey,
                )
                // totalItemCount comes from the count source, not from the filtered list; an
                // offset past the end yields an empty page.
                PagedResult(
                    items = filtered.drop(query.offset).take(query.limit),
                    totalItemCount = totalItemCount,
                    offset = query.offset,
                    limit = query.limit,
                )
            },
        )
    }
