/*
 * Wraps a source flow of browse entities so that each upstream list is turned into movies and
 * ranked against the query with SearchMoviesNameSelector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.util.rankSearchResults
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each emitted list of browse entities to movies and ranks them against [query]. */
internal class SearchMoviesFlow(
    private val sourceFlow: Flow<List<MovieBrowseEntity>>,
    private val query: String,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Each upstream list yields exactly one ranked emission, so output follows the source one
        // for one.
        sourceFlow.collect { entities ->
            collector.emit(entities.map { it.toDomain() }.rankSearchResults(query, SearchMoviesNameSelector))
        }
    }
}
