/*
 * Converts each emitted list of provider entities element by element through the repository, then
 * passes the new list downstream.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.FlowCollector

class ProvidersMapCollector(
    private val collector: FlowCollector<List<Provider>>,
    private val repository: ProviderRepositoryImpl
) : FlowCollector<List<ProviderEntity>> {
    override suspend fun emit(value: List<ProviderEntity>) {
        // An empty entity list is emitted as an empty list.
        collector.emit(value.map { repository.toPublicDomain(it) })
    }
}
