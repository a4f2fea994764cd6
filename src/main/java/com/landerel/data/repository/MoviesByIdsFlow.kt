package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MoviesByIdsFlow(
    private val upstream: Flow<List<MovieBrowseEntity>>,
) : Flow<List<Movie>> {

    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Every collect call collects upstream anew, mapping batches through a fresh
        // MoviesByIdsCollector.
        upstream.collect(MoviesByIdsCollector(collector))
    }
}
