/*
 * Presents an entity flow as a flow of domain movies by collecting the upstream through
 * MovieTopRatedPreviewCollector, which converts every batch.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MovieTopRatedPreviewFlow(
    private val upstream: Flow<List<MovieBrowseEntity>>,
) : Flow<List<Movie>> {

    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // Nothing runs until collect is called, and each call starts a fresh upstream collection
        // with its own adapter.
        upstream.collect(MovieTopRatedPreviewCollector(collector))
    }
}
