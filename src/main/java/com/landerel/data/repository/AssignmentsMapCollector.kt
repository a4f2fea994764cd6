/*
 * Receives each list of provider EPG source detail rows, casts it unchecked to that element type,
 * maps every row to a domain assignment, and emits the mapped list downstream.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.ProviderEpgSourceWithDetails
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.ProviderEpgSourceAssignment
import kotlinx.coroutines.flow.FlowCollector

internal class AssignmentsMapCollector<T>(
    private val downstream: FlowCollector<List<ProviderEpgSourceAssignment>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        val entities = value as List<ProviderEpgSourceWithDetails>
        downstream.emit(entities.map { it.toDomain() })
    }
}
