/*
 * Wraps a SyncManagerCatalogStager as a suspend function value, so movie staging from a list can
 * be passed wherever a five-argument lambda is expected.
 */
package com.landerel.data.sync

import com.landerel.domain.model.Movie

/** Method reference to [SyncManagerCatalogStager.stageMovieItems] for xtream movie sync. */
internal class XtreamMovieStageItemsReference(private val receiver: SyncManagerCatalogStager) :
    suspend (
        Long,
        List<Movie>,
        Set<Long>,
        FallbackCategoryCollector,
        Long?
    ) -> StagedCatalogSnapshot {
    /**
     * Passes all five arguments through unchanged and in the same order.
     */
    override suspend fun invoke(
        p1: Long,
        p2: List<Movie>,
        p3: Set<Long>,
        p4: FallbackCategoryCollector,
        p5: Long?,
    ): StagedCatalogSnapshot =
        receiver.stageMovieItems(p1, p2, p3, p4, p5)
}
