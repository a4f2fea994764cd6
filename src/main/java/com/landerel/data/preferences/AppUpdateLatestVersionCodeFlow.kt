package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

/** Emits the latest known update version code, or null when it is not set. */
class AppUpdateLatestVersionCodeFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<Int?> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Int?>) {
        // Each collect subscribes upstream again with a fresh collector and shares no state.
        upstream.collect(AppUpdateLatestVersionCodeCollector(collector))
    }
}
