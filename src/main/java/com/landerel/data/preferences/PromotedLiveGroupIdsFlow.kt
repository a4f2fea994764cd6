/*
 * Cold flow of promoted live group ids; every snapshot yields a new set, possibly equal to the
 * last.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PromotedLiveGroupIdsFlow(
    private val upstream: Flow<Preferences>
) : Flow<Set<Long>> {
    override suspend fun collect(collector: FlowCollector<Set<Long>>) {
        upstream.collect(PromotedLiveGroupIdsCollector(collector))
    }
}
