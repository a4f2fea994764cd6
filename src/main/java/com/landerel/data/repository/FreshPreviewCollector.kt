/*
 * Converts each upstream list of browse entities to domain movies, keeping order and size, and
 * forwards it downstream with no filtering.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal class FreshPreviewCollector(
    private val collector: FlowCollector<List<Movie>>,
) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        collector.emit(value.map(MovieBrowseEntity::toDomain))
    }
}
