package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each Preferences snapshot of [source] to a String value.
 */
class DefaultCategoryIdTextFlow(private val source: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collection subscribes to source anew, and every snapshot is forwarded after
        // mapping, even unchanged ones.
        source.collect(DefaultCategoryIdTextCollector(collector))
    }
}
