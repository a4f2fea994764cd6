/*
 * Cold flow of nullable Long values for the last app update check, produced by
 * LastAppUpdateCheckCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

class LastAppUpdateCheckFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<Long?> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Long?>) {
        // Each collect starts a new upstream collection.
        upstream.collect(LastAppUpdateCheckCollector(collector))
    }
}
