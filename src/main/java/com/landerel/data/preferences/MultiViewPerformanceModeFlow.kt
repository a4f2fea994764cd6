/*
 * Cold flow of the multiview performance mode; each collect subscribes to upstream and maps
 * snapshots through MultiViewPerformanceModeCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MultiViewPerformanceModeFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(MultiViewPerformanceModeCollector(collector))
    }
}
