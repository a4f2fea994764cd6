/*
 * Exposes the raw stored guide density from each preferences snapshot by wrapping each downstream
 * collector in a GuideDensityFlowCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the guide density value.
 */
class GuideDensityFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Null is emitted whenever the density key is unset.
        upstream.collect(GuideDensityFlowCollector(collector))
    }

}
