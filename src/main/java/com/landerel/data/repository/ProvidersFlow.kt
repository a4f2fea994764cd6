/*
 * Exposes a stream of provider entity lists as a stream of domain provider lists, converting each
 * list only while it is being collected.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProvidersFlow(
    private val flow: Flow<List<ProviderEntity>>,
    private val repository: ProviderRepositoryImpl
) : Flow<List<Provider>> {
    override suspend fun collect(collector: FlowCollector<List<Provider>>) {
        // Each collect call wraps the downstream collector in a new mapping collector.
        flow.collect(ProvidersMapCollector(collector, repository))
    }
}
