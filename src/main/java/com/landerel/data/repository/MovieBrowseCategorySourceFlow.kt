/*
 * Wraps a flow of entity lists as a flow of Movie lists, routing every source emission through
 * MovieBrowseCategorySourceCollector into the caller's collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseCategorySourceFlow(private val source: Flow<List<MovieBrowseEntity>>) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Each call to collect starts a new collection of source, so nothing is read before a
        // collector arrives.
        source.collect(MovieBrowseCategorySourceCollector(collector))
    }
}
