/*
 * Sends downstream the long stored under the key in each preferences snapshot, or null when the
 * key is absent.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LastLiveCategoryIdCollector(
    private val collector: FlowCollector<Long?>,
    private val key: Preferences.Key<Long>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key])
    }
}
