/*
 * Picks the provider query by level and forwards each list from the DAO flow to the collector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ProviderMoviesTransform(
    private val repository: MovieRepositoryImpl,
    private val providerId: Long,
) {
    suspend fun transform(collector: FlowCollector<List<MovieBrowseEntity>>, level: Int) {
        val flow = if (level == 2) {
            repository.movieDao.getByProviderUnprotected(providerId)
        } else {
            repository.movieDao.getByProvider(providerId)
        }
        // emitAll suspends until the DAO flow completes, so this call lasts as long as that flow.
        collector.emitAll(flow)
    }
}
