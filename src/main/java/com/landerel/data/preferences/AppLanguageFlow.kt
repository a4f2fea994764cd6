package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each Preferences snapshot of [source] to the app language.
 */
class AppLanguageFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every snapshot is mapped, and the output never carries null because the collector
        // applies a fallback.
        source.collect(AppLanguageCollector(collector))
    }
}
