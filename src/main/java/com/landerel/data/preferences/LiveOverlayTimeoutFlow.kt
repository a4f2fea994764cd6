/*
 * Adapts a Preferences flow into a flow of clamped live overlay timeout seconds by routing each
 * collect through LiveOverlayTimeoutCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveOverlayTimeoutFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(LiveOverlayTimeoutCollector(collector))
    }
}
