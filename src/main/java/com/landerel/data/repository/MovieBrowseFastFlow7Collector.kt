package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Movie

import kotlinx.coroutines.flow.FlowCollector

internal class FastFlowCollector7(
    private val downstream: FlowCollector<List<Movie>>,
) : FlowCollector<List<MovieBrowseEntity>> {

    override suspend fun emit(value: List<MovieBrowseEntity>) {
        val filtered = value
        // Order and size are preserved: one domain movie per entity, one emission per batch.
        downstream.emit(filtered.map { it.toDomain() })
    }
}
