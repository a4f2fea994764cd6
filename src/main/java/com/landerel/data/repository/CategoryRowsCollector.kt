/*
 * Maps each database list of browse entities for one category into a domain movie row tagged with
 * that category's id, and drops user-protected movies when level is 2.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryRowsCollector(
    private val collector: FlowCollector<Pair<Long, List<Movie>>>,
    private val level: Int,
    private val category: CategoryEntity,
) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // Any level other than 2 passes the list through unfiltered.
        val filtered = if (level == 2) {
            value.filterNot { it.isUserProtected }
        } else {
            value
        }
        collector.emit(category.categoryId to filtered.map(MovieBrowseEntity::toDomain))
    }
}
