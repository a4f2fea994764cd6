/*
 * Adapts a Preferences flow into a Boolean flow of the estimated flag; each collect subscribes
 * upstream through SpeedTestEstimatedCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpeedTestEstimatedFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SpeedTestEstimatedCollector(collector))
    }
}
