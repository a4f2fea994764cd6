/*
 * Adapts a Preferences flow into an Int flow; each collect subscribes upstream and converts every
 * snapshot through ParentalControlLevelCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParentalControlLevelFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ParentalControlLevelCollector(collector))
    }
}
