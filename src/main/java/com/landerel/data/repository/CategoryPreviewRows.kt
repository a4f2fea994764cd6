/*
 * Builds a live map from category id to preview series for one provider. It first requests
 * hydration for Xtream categories not yet marked loaded, then opens one limited preview query per
 * category. Each query is filtered through emitCategoryPreview, and the results are combined so an
 * update to any category re-emits the whole map.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.domain.model.ProviderType
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform

internal suspend fun FlowCollector<Map<Long, List<Series>>>.emitCategoryPreviewRows(
    selection: Pair<List<CategoryEntity>, Int>,
    repository: SeriesRepositoryImpl,
    providerId: Long,
    limitPerCategory: Int,
) {
    val (filteredCategories, level) = selection

    // An empty category list emits a single empty map and returns before any database lookup.
    if (filteredCategories.isEmpty()) {
        emitAll(flowOf(emptyMap()))
        return
    }

    // Start hydration for Xtream categories that have not been loaded yet
    filteredCategories.forEach { category ->
        val cacheKey = "$providerId:${category.categoryId}"
        if (!repository.loadedXtreamCategories.contains(cacheKey)) {
            // The provider is fetched inside the loop, once for each category missing from the
            // loaded set.
            val provider = repository.providerDao.getById(providerId)
            if (provider != null && provider.type == ProviderType.XTREAM_CODES) {
                repository.triggerSeriesCategoryHydration(
                    providerId = providerId,
                    categoryId = category.categoryId,
                    provider = provider,
                )
            }
        }
    }

    val categoryGroupFlows = filteredCategories.map { cat ->
        repository.seriesDao
            .getByCategoryPreview(providerId, cat.categoryId, limitPerCategory)
            .transform<List<SeriesBrowseEntity>, Pair<Long, List<Series>>> { entities ->
                emitCategoryPreview(entities, level, cat)
            }
    }

    // combine emits only after every category flow has emitted once; associate keeps the last pair
    // if a category id repeats.
    emitAll(
        combine(categoryGroupFlows) { pairs ->
            pairs.associate { it.first to it.second }
        },
    )
}
