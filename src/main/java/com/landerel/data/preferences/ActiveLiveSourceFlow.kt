/*
 * Adapts a Preferences flow into a flow of the active live source. Each collect subscribes to
 * upstream again, with ActiveLiveSourceCollector doing the mapping.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.domain.model.ActiveLiveSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveLiveSourceFlow(
    private val upstream: Flow<Preferences>,
) : Flow<ActiveLiveSource?> {
    override suspend fun collect(collector: FlowCollector<ActiveLiveSource?>) {
        upstream.collect(ActiveLiveSourceCollector(collector))
    }
}
