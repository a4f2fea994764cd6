/*
 * Exposes a stream of nullable provider entities as a stream of domain providers, converting each
 * value only while it is being collected.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveProviderFlow(
    private val flow: Flow<ProviderEntity?>,
    private val repository: ProviderRepositoryImpl
) : Flow<Provider?> {
    override suspend fun collect(collector: FlowCollector<Provider?>) {
        // Each collect call wraps the downstream collector in a new mapping collector.
        flow.collect(ActiveProviderMapCollector(collector, repository))
    }
}
