/*
 * Cold flow that exposes source as lists of Movie, with ProviderMoviesCollector doing the mapping
 * for every emission.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProviderMoviesFlow(private val source: Flow<List<MovieBrowseEntity>>) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Completes or fails exactly when collecting source does.
        source.collect(ProviderMoviesCollector(collector))
    }
}
