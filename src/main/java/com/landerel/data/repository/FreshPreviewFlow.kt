/*
 * Exposes a browse-entity flow as a flow of domain movie lists by collecting upstream through
 * FreshPreviewCollector, giving one emitted list per upstream list.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FreshPreviewFlow(
    private val flow: Flow<List<MovieBrowseEntity>>,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        flow.collect(FreshPreviewCollector(collector))
    }
}
