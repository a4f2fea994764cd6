/*
 * Turns Xtream movies or series into stage rows under one session and inserts them with a single
 * DAO call per invocation. Each item is checked first against the ids the caller has already seen,
 * then against the ids accepted earlier in this call, so duplicates are dropped in both cases.
 * Each accepted item is also reported to the fallback collector. The returned snapshot carries the
 * session and only the ids accepted in this call, so a caller can pass that session back in to
 * stage more items into it. The list functions just wrap their lists as sequences.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.MovieImportStageEntity
import com.landerel.data.local.entity.SeriesImportStageEntity
import com.landerel.domain.model.Movie
import com.landerel.domain.model.Series

/**
 * Stages Xtream movies and series. Items whose id is in seenIds, or repeats one of the same call,
 * are skipped; every staged item's category goes to the fallback collector. A null session id
 * starts a new session.
 */
internal class SyncManagerCatalogStager(
    private val catalogStore: SyncCatalogStore,
) {
    /**
     * Same as stageMovieSequence, for a list.
     */
    suspend fun stageMovieItems(
        providerId: Long,
        items: List<Movie>,
        seenIds: Set<Long>,
        fallbackCollector: FallbackCategoryCollector,
        sessionId: Long?,
    ): StagedCatalogSnapshot = stageMovieSequence(providerId, items.asSequence(), seenIds, fallbackCollector, sessionId)

    suspend fun stageMovieSequence(
        providerId: Long,
        items: Sequence<Movie>,
        seenIds: Set<Long>,
        fallbackCollector: FallbackCategoryCollector,
        sessionId: Long?,
    ): StagedCatalogSnapshot {
        // A new session is taken only when the caller passes none; otherwise the rows join the
        // caller's session.
        val session = sessionId ?: catalogStore.newSessionId()
        // add returns false for an id already accepted, which drops the repeat; insertion order
        // keeps first appearance.
        val accepted = LinkedHashSet<Long>()
        // Ids in seenIds are rejected before add runs, so they never enter accepted: with seenIds
        // {1} and items 1, 2, 2, 3, accepted is {2, 3} and two rows are built.
        val rows = items.filter { it.streamId !in seenIds && accepted.add(it.streamId) }.map { movie ->
            fallbackCollector.record(movie.categoryId, movie.categoryName, movie.isAdult)
            MovieImportStageEntity(
                sessionId = session,
                providerId = providerId,
                streamId = movie.streamId,
                title = movie.name,
                poster = movie.posterUrl,
                categoryId = movie.categoryId,
                categoryName = movie.categoryName,
                streamUrl = movie.streamUrl,
                containerExtension = movie.containerExtension,
                genre = movie.genre,
                releaseDate = movie.releaseDate,
                durationSeconds = movie.durationSeconds,
                rating = movie.rating,
                year = movie.year,
                isAdult = movie.isAdult,
            )
        }.toList()
        // With nothing accepted no insert is made, but the snapshot still returns the session,
        // which may be a new one.
        if (rows.isNotEmpty()) catalogStore.catalogSyncDao.insertMovieStages(rows)
        // The snapshot holds only this call's ids; the caller has to merge them with seenIds
        // itself.
        return StagedCatalogSnapshot(session, accepted)
    }

    suspend fun stageSeriesItems(
        providerId: Long,
        items: List<Series>,
        seenIds: Set<Long>,
        fallbackCollector: FallbackCategoryCollector,
        sessionId: Long?,
    ): StagedCatalogSnapshot = stageSeriesSequence(providerId, items.asSequence(), seenIds, fallbackCollector, sessionId)

    /**
     * Same rules as for movies, keyed by seriesId.
     */
    suspend fun stageSeriesSequence(
        providerId: Long,
        items: Sequence<Series>,
        seenIds: Set<Long>,
        fallbackCollector: FallbackCategoryCollector,
        sessionId: Long?,
    ): StagedCatalogSnapshot {
        val session = sessionId ?: catalogStore.newSessionId()
        val accepted = LinkedHashSet<Long>()
        // seenIds is checked before the accepted set, as for movies.
        val rows = items.filter { it.seriesId !in seenIds && accepted.add(it.seriesId) }.map { series ->
            fallbackCollector.record(series.categoryId, series.categoryName, series.isAdult)
            SeriesImportStageEntity(
                sessionId = session,
                providerId = providerId,
                seriesId = series.seriesId,
                name = series.name,
                posterUrl = series.posterUrl,
                categoryId = series.categoryId,
                categoryName = series.categoryName,
                genre = series.genre,
                releaseDate = series.releaseDate,
                rating = series.rating,
                lastModified = series.lastModified,
                isAdult = series.isAdult,
            )
        }.toList()
        // An empty result skips the insert and still returns the session.
        if (rows.isNotEmpty()) catalogStore.catalogSyncDao.insertSeriesStages(rows)
        return StagedCatalogSnapshot(session, accepted)
    }
}
