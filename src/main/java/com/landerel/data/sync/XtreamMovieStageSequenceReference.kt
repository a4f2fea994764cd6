/*
 * Wraps a SyncManagerCatalogStager as a suspend function value that stages movies given as a
 * Sequence rather than a List, for callers that expect a lambda.
 */
package com.landerel.data.sync

import com.landerel.domain.model.Movie

/** Method reference to [SyncManagerCatalogStager.stageMovieSequence] for xtream movie sync. */
internal class XtreamMovieStageSequenceReference(private val receiver: SyncManagerCatalogStager) :
    suspend (
        Long,
        Sequence<Movie>,
        Set<Long>,
        FallbackCategoryCollector,
        Long?
    ) -> StagedCatalogSnapshot {
    /**
     * Passes all five arguments through unchanged and in the same order.
     */
    override suspend fun invoke(
        p1: Long,
        p2: Sequence<Movie>,
        p3: Set<Long>,
        p4: FallbackCategoryCollector,
        p5: Long?,
    ): StagedCatalogSnapshot =
        receiver.stageMovieSequence(p1, p2, p3, p4, p5)
}
