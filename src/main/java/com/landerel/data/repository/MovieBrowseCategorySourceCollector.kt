package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseCategorySourceCollector(private val downstream: FlowCollector<List<Movie>>) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // This suspends until downstream finishes handling the list, so a slow consumer also slows
        // the source, and an empty list is forwarded as empty.
        return downstream.emit(value.map(::toDomain))
    }
}
