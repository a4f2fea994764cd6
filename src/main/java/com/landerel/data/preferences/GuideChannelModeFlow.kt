/*
 * Cold flow of the stored guide channel mode, read through GuideChannelModeCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Guide channel mode.
class GuideChannelModeFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each upstream snapshot emits once, even when only other keys changed.
        flow.collect(GuideChannelModeCollector(collector))
    }
}
