package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each Preferences snapshot of [source] to the live TV channel mode.
 */
class LiveTvChannelModeFlow(private val source: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // The nullable output matches the collector, which forwards null whenever no channel mode
        // is stored.
        source.collect(LiveTvChannelModeCollector(collector))
    }
}
