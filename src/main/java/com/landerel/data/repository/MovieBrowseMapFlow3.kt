/*
 * Turns a stream of movie browse entity lists into a stream of domain movies, and no work runs
 * until a collector subscribes.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MovieBrowseMapFlow3(
    private val source: Flow<List<MovieBrowseEntity>>,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        // The source is collected inside this call, so every new collector restarts it, and the
        // mapping keeps list size and order.
        source.collect { entities -> collector.emit(entities.map { it.toDomain() }) }
    }
}
