/*
 * Converts each batch of browse entities into domain movies and forwards it to the wrapped
 * collector; MoviesByIdsFlow hands this adapter to its upstream.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie

import kotlinx.coroutines.flow.FlowCollector

// ── Maps each emitted batch of browse entities to domain movies ────────────
internal class MoviesByIdsCollector(
    private val downstream: FlowCollector<List<Movie>>,
) : FlowCollector<List<MovieBrowseEntity>> {

    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // The whole batch is mapped before emit is called, so the receiver never sees a partial
        // list.
        downstream.emit(value.map { it.toDomain() })
    }
}
