/*
 * Wraps a flow of profile lists as a flow of one profile selected by id, so each upstream list
 * yields exactly one emission downstream.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CombinedM3uProfileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CombinedProfileFlow(
    private val upstream: Flow<List<CombinedM3uProfileEntity>>,
    private val profileId: Long,
) : Flow<CombinedM3uProfileEntity?> {
    override suspend fun collect(collector: FlowCollector<CombinedM3uProfileEntity?>) {
        // Each collect subscribes to upstream again, and matching is done by
        // CombinedProfileCollector.
        upstream.collect(CombinedProfileCollector(collector, profileId))
    }
}
