/*
 * Turns each emitted list of stored provider entities into domain providers with the password
 * blanked. It keeps only M3U-type providers and passes the list downstream.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.ProviderEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Provider
import com.landerel.domain.model.ProviderType
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class CombinedM3uProviderCollector<T>(
    private val collector: FlowCollector<List<Provider>>,
) : FlowCollector<T> {
    /**
     * An empty entity list, or one without M3U providers, still emits an empty list.
     */
    override suspend fun emit(value: T) {
        collector.emit(
            (value as List<ProviderEntity>)
                .map { entity -> entity.toDomain().copy(password = "") }
                .filter { provider -> provider.type == ProviderType.M3U },
        )
    }
}
