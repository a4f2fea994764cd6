package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseSourceMap4Collector(private val unsafeFlow: FlowCollector<List<Movie>>) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // Each list is converted whole, keeping order; an empty list is passed on empty.
        return unsafeFlow.emit(value.map(::toDomain))
    }
}
