package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps preferences to the release URL string, or null when it is missing or blank.
 */
internal class AppUpdateReleaseUrlFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {

    /**
     * Each collect starts a fresh upstream collection, emitting once per upstream Preferences
     * value, repeats included.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(AppUpdateReleaseUrlCollector(collector))
    }
}
