/*
 * Maps each preferences snapshot from the upstream flow to the string stored under one key.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AspectRatioLegacyFlow(
    private val upstream: Flow<Preferences>,
    private val legacyKey: Preferences.Key<String>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Emits once per upstream snapshot, and emits null when the key is missing.
        upstream.collect { preferences ->
            collector.emit(preferences[legacyKey])
        }
    }
}
