/*
 * Turns a preferences flow into a nullable timestamp flow; each collect subscribes to the source
 * separately, and duplicates are passed on.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastSpeedTestTimestampFlow(private val source: Flow<Preferences>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        source.collect(LastSpeedTestTimestampCollector(collector))
    }
}
