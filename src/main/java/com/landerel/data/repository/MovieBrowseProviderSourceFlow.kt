/*
 * Presents a flow of entity lists as a flow of Movie lists by collecting source through
 * MovieBrowseProviderSourceCollector, which does the conversion.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseProviderSourceFlow(private val source: Flow<List<MovieBrowseEntity>>) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Collection is lazy and repeats per collector: two collect calls run source twice.
        source.collect(MovieBrowseProviderSourceCollector(collector))
    }
}
