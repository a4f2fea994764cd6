package com.landerel.data.sync

import com.landerel.domain.model.Series
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [SyncManagerCatalogStager.stageSeriesItems]. */
internal class SeriesItemsStageReference(
    owner: SyncManagerCatalogStager,
) : FunctionReferenceImpl(
    6,
    owner,
    SyncManagerCatalogStager::class.java,
    "stageSeriesItems",
    "stageSeriesItems(JLjava/util/List;Ljava/util/Set;Lcom/landerel/data/sync/FallbackCategoryCollector;Ljava/lang/Long;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Long, List<Series>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot {
    /**
     * Arity 6 counts the continuation along with the five parameters. Arguments pass through in
     * order, and receiver is always the owner given to the constructor, so the cast holds.
     */
    override suspend fun invoke(
        p1: Long,
        p2: List<Series>,
        p3: Set<Long>,
        p4: FallbackCategoryCollector,
        p5: Long?,
    ): StagedCatalogSnapshot = (receiver as SyncManagerCatalogStager).stageSeriesItems(
        p1,
        p2,
        p3,
        p4,
        p5,
    )
}
