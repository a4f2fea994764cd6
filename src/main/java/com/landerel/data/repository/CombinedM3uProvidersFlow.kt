/*
 * Exposes stored provider entities as a flow of password-cleared M3U providers, routing collection
 * through CombinedM3uProviderCollector.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CombinedM3uProvidersFlow(
    private val flow: Flow<List<ProviderEntity>>,
) : Flow<List<Provider>> {
    override suspend fun collect(collector: FlowCollector<List<Provider>>) {
        flow.collect(CombinedM3uProviderCollector(collector))
    }
}
