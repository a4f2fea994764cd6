/*
 * Wraps a database flow for one category so that collecting it yields (category id, movies) pairs.
 * Each upstream list goes through CategoryRowsCollector, which applies the level-2 filter and the
 * domain mapping.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryRowsFlow(
    private val flow: Flow<List<MovieBrowseEntity>>,
    private val level: Int,
    private val category: CategoryEntity,
) : Flow<Pair<Long, List<Movie>>> {
    override suspend fun collect(collector: FlowCollector<Pair<Long, List<Movie>>>) {
        flow.collect(
            CategoryRowsCollector(
                collector = collector,
                level = level,
                category = category,
            ),
        )
    }
}
