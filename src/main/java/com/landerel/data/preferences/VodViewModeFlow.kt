package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the VOD view mode value.
 */
class VodViewModeFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Subscribes upstream anew for each collection, and the flow itself keeps no state.
        upstream.collect(VodViewModeFlowCollector(collector))
    }

}
