/*
 * Passes each provider entity from upstream to the downstream collector after converting it with
 * the repository's public-domain mapping.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.Provider

import kotlinx.coroutines.flow.FlowCollector

class ActiveProviderMapCollector(
    private val collector: FlowCollector<Provider?>,
    private val repository: ProviderRepositoryImpl
) : FlowCollector<ProviderEntity?> {
    override suspend fun emit(value: ProviderEntity?) {
        // A null entity is emitted as null without calling the repository.
        collector.emit(value?.let { repository.toPublicDomain(it) })
    }
}
