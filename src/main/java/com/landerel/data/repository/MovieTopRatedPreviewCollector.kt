package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie

import kotlinx.coroutines.flow.FlowCollector

internal class MovieTopRatedPreviewCollector(
    private val downstream: FlowCollector<List<Movie>>,
) : FlowCollector<List<MovieBrowseEntity>> {

    override suspend fun emit(value: List<MovieBrowseEntity>) {
        // Entity order is kept, and each batch becomes one downstream emission; an empty batch
        // forwards an empty list.
        downstream.emit(value.map { it.toDomain() })
    }
}
