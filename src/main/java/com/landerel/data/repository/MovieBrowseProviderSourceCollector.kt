package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseProviderSourceCollector(private val downstream: FlowCollector<List<Movie>>) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // The mapped list has the same size and order as value, and this returns only after
        // downstream has handled it.
        return downstream.emit(value.map(::toDomain))
    }
}
