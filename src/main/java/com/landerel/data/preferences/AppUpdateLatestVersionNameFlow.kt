package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

/** Emits the latest known update version name, or null when it is missing or blank. */
class AppUpdateLatestVersionNameFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<String?> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String?>) {
        // Each collect subscribes upstream again with a fresh collector and shares no state.
        upstream.collect(AppUpdateLatestVersionNameCollector(collector))
    }
}
