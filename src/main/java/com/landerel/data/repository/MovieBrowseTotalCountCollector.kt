/*
 * Emits the size of every entity list it receives to the wrapped collector, so an empty list
 * yields 0.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseTotalCountCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        collector.emit(value.size)
    }
}
