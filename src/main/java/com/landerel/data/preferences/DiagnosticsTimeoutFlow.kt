/*
 * Adapts a Preferences flow into a flow of clamped diagnostics timeout seconds by routing each
 * collect through DiagnosticsTimeoutCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiagnosticsTimeoutFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(DiagnosticsTimeoutCollector(collector))
    }
}
