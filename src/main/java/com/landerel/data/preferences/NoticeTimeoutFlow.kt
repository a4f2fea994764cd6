/*
 * Adapts a Preferences flow into a flow of clamped notice timeout seconds by routing each collect
 * through NoticeTimeoutCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoticeTimeoutFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(NoticeTimeoutCollector(collector))
    }
}
