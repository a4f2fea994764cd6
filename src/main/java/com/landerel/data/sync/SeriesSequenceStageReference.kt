package com.landerel.data.sync

import com.landerel.domain.model.Series
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [SyncManagerCatalogStager.stageSeriesSequence]. */
internal class SeriesSequenceStageReference(
    owner: SyncManagerCatalogStager,
) : FunctionReferenceImpl(
    6,
    owner,
    SyncManagerCatalogStager::class.java,
    "stageSeriesSequence",
    "stageSeriesSequence(JLkotlin/sequences/Sequence;Ljava/util/Set;Lcom/landerel/data/sync/FallbackCategoryCollector;Ljava/lang/Long;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), suspend (Long, Sequence<Series>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot {
    /**
     * This forwards exactly like the list variant but takes a Sequence. Renaming or reordering
     * parameters means updating the descriptor string, which reference equality and reflection
     * compare.
     */
    override suspend fun invoke(
        p1: Long,
        p2: Sequence<Series>,
        p3: Set<Long>,
        p4: FallbackCategoryCollector,
        p5: Long?,
    ): StagedCatalogSnapshot = (receiver as SyncManagerCatalogStager).stageSeriesSequence(
        p1,
        p2,
        p3,
        p4,
        p5,
    )
}
