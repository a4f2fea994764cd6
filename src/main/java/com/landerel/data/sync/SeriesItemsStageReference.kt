package com.landerel.data.sync

import com.landerel.domain.model.Series

/** Bound reference to [SyncManagerCatalogStager.stageSeriesItems]. */
internal class SeriesItemsStageReference(
    owner: SyncManagerCatalogStager,
) : suspend (Long, List<Series>, Set<Long>, FallbackCategoryCollector, Long?) -> StagedCatalogSnapshot by owner::stageSeriesItems
