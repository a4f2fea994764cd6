package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the live TV quick filter visibility value.
 */
class LiveTvQuickFilterVisibilityFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect starts its own upstream collection, so collectors share no state through
        // this flow.
        upstream.collect(LiveTvQuickFilterVisibilityCollector(collector))
    }

}
