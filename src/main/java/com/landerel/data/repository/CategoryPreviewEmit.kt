/*
 * Turns one category's preview rows into a pair of its category id and domain series, then emits
 * it, dropping user-protected series at level 2.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.SeriesBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Pair<Long, List<Series>>>.emitCategoryPreview(
    entities: List<SeriesBrowseEntity>,
    level: Int,
    category: CategoryEntity,
) {
    // Any other level passes every entity through unchanged.
    val filtered = when (level) {
        2 -> entities.filterNot { it.isUserProtected }
        else -> entities
    }
    emit(category.categoryId to filtered.map { it.toDomain() })
}
