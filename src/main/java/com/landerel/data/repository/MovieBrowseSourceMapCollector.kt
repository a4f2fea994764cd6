/*
 * Converts each incoming entity list to domain movies, orders them with rankSearchResults using
 * each movie's name and the normalized search text, and emits one list per incoming list.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.util.rankSearchResults
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseSourceMapCollector(
    private val collector: FlowCollector<List<Movie>>,
    private val normalizedSearch: String,
) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // Mapping must come before ranking, because the ranking reads Movie::name from domain
        // movies.
        collector.emit(
            value
                .map(MovieBrowseEntity::toDomain)
                .rankSearchResults(normalizedSearch, Movie::name),
        )
    }
}
