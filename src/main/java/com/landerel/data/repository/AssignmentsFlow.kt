/*
 * Exposes provider-to-EPG-source assignments as domain models by collecting the upstream flow of
 * detail lists through a mapping collector, which converts each list as it arrives.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.ProviderEpgSourceWithDetails
import com.landerel.domain.model.ProviderEpgSourceAssignment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AssignmentsFlow(
    private val source: Flow<List<ProviderEpgSourceWithDetails>>
) : Flow<List<ProviderEpgSourceAssignment>> {
    override suspend fun collect(collector: FlowCollector<List<ProviderEpgSourceAssignment>>) {
        source.collect(AssignmentsMapCollector(collector))
    }
}
