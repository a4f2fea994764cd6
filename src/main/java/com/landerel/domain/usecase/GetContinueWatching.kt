/*
 * Builds the continue-watching list from the provider's in-progress history: filters by the
 * scope's content types, optionally keeps one entry per series, then takes the limit, re-emitting
 * as the history flow changes.
 */
package com.landerel.domain.usecase

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.PlaybackHistory
import com.landerel.domain.repository.PlaybackHistoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/** Started, unfinished movies and episodes of a provider, newest first. */
class GetContinueWatching @Inject constructor(
    private val playbackHistoryRepository: PlaybackHistoryRepository
) {
    /** With [onePerSeries], only the newest episode of each series is kept. */
    operator fun invoke(
        providerId: Long,
        limit: Int,
        scope: ContinueWatchingScope,
        onePerSeries: Boolean = false
    ): Flow<List<PlaybackHistory>> {
        // Both series types count, so entries stored per series or per episode are listed.
        val types = when (scope) {
            ContinueWatchingScope.ALL_VOD -> setOf(ContentType.MOVIE, ContentType.SERIES, ContentType.SERIES_EPISODE)
            ContinueWatchingScope.MOVIES -> setOf(ContentType.MOVIE)
            ContinueWatchingScope.SERIES -> setOf(ContentType.SERIES, ContentType.SERIES_EPISODE)
        }
        return playbackHistoryRepository.getInProgressByProvider(providerId).map { history ->
            val inScope = history.filter { it.contentType in types }
            val kept = if (onePerSeries) {
                // distinctBy keeps the first, newest, entry per key: episodes of series 3 both key
                // series:3; without seriesId an item keys on its own id.
                inScope.distinctBy { item ->
                    if (item.contentType == ContentType.MOVIE) "movie:${item.contentId}"
                    else "series:${item.seriesId ?: item.contentId}"
                }
            } else {
                inScope
            }
            kept.take(limit)
        }
    }
}
