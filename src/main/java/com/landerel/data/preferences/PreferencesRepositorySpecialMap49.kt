/*
 * Adapts a Preferences flow into a nullable-string flow by collecting the source through a
 * wrapping collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferencesRepositorySpecialMap49(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect call re-collects the source flow and hands its values to a new wrapper
        // around collector.
        flow.collect(GuideDensityFlowCollector(collector))
    }
}
