/*
 * Adapts a flow of entity lists into a flow of counts; each collect call collects upstream once
 * and forwards every list's size.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MovieBrowseTotalCountFlow(
    private val upstream: Flow<List<MovieBrowseEntity>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(MovieBrowseTotalCountCollector(collector))
    }
}
