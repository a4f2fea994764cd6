package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each Preferences snapshot of [source] to the default category id.
 */
class DefaultCategoryIdFlow(private val source: Flow<Preferences>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Mapping runs inside source's collection, so a slow downstream collector suspends the
        // upstream emissions too.
        source.collect(DefaultCategoryIdCollector(collector))
    }
}
