package com.landerel.data.sync

import com.landerel.domain.model.Series

/** Bound reference to [SyncManagerCatalogStager.stageSeriesSequence]. */
internal class SeriesSequenceStageReference(
    owner: SyncManagerCatalogStager,
) : suspend (Long, Sequence<Series>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot by owner::stageSeriesSequence
