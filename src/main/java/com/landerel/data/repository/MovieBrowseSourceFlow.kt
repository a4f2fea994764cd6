/*
 * Wraps an entity-list flow as a movie-list flow: each collect call runs the upstream once, and
 * every list is mapped and ranked against the stored search text before reaching the caller.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MovieBrowseSourceFlow(
    private val upstream: Flow<List<MovieBrowseEntity>>,
    private val normalizedSearch: String,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        upstream.collect(
            MovieBrowseSourceMapCollector(
                collector = collector,
                normalizedSearch = normalizedSearch,
            ),
        )
    }
}
