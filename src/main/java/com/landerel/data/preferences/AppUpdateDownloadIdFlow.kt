package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

/** Emits the stored update download ID, or null when it is missing or not positive. */
class AppUpdateDownloadIdFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<Long?> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Long?>) {
        // Each collect subscribes upstream again, so every collector reads its own stream of
        // snapshots.
        upstream.collect(AppUpdateDownloadIdCollector(collector))
    }
}
