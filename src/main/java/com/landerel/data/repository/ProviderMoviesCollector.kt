package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class ProviderMoviesCollector(private val downstream: FlowCollector<List<Movie>>) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // Every element is mapped, so the downstream list matches the input in length and order.
        return downstream.emit(value.map(::toDomain))
    }
}
