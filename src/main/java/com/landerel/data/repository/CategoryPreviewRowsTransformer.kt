/*
 * Turns a filtered category list and its level into preview rows for the collector. An empty list
 * yields one empty map. Otherwise hydration is requested for every category, and one limited
 * preview query per category is wrapped with its category and level. These wrapped flows are then
 * passed together to CategoryPreviewRowsFlow, whose emissions are forwarded.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class CategoryPreviewRowsTransformer(
    private val repository: MovieRepositoryImpl,
    private val providerId: Long,
    private val limitPerCategory: Int,
) {
    internal suspend fun transform(
        collector: FlowCollector<Any?>,
        pair: Pair<List<CategoryEntity>, Int>,
    ) {
        val (categories, level) = pair
        val results =
            if (categories.isEmpty()) {
                // flowOf emits exactly one empty map, so the collector still gets a value when no
                // category survives filtering.
                flowOf(emptyMap<Long, List<com.landerel.domain.model.Movie>>())
            } else {
                // Hydration is requested for every category before any preview query flow is
                // built.
                categories.forEach { category ->
                    repository.triggerXtreamCategoryHydration(
                        providerId,
                        category.categoryId,
                        true,
                        true,
                    )
                }
                // Each preview query reads at most limitPerCategory rows for this provider and
                // category.
                val innerFlows =
                    categories.map { category ->
                        CategoryRowsFlow(
                            flow =
                                repository.movieDao.getByCategoryPreview(
                                    providerId,
                                    category.categoryId,
                                    limitPerCategory,
                                ),
                            level = level,
                            category = category,
                        )
                    }
                CategoryPreviewRowsFlow(innerFlows.toTypedArray())
            }
        // emitAll suspends until results completes, passing each emission on to the collector.
        collector.emitAll(results)
    }
}
