/*
 * Exposes the last active provider id as a flow; each collection of the preferences source routes
 * snapshots through LastActiveProviderIdCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastActiveProviderIdFlow(
    private val source: Flow<Preferences>,
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        source.collect(
            LastActiveProviderIdCollector(collector),
        )
    }
}
