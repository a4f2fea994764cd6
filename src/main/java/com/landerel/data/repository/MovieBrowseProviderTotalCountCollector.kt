/*
 * Turns each list of movie browse entities into its size and passes that count to the wrapped
 * collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import kotlinx.coroutines.flow.FlowCollector

class MovieBrowseProviderTotalCountCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<List<MovieBrowseEntity>> {
    override suspend fun emit(value: List<MovieBrowseEntity>) {
        collector.emit(value.size)
    }
}
