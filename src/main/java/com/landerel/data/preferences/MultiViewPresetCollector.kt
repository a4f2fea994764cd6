/*
 * Parses the comma-separated string in each snapshot into a list of longs, keeping order and
 * duplicates, unlike the set-based collectors.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class MultiViewPresetCollector(
    private val collector: FlowCollector<List<Long>>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // "5,,5" gives [5, 5], because the empty piece fails toLongOrNull and is dropped.
        collector.emit(
            value[key]
                ?.split(",")
                ?.mapNotNull { it.toLongOrNull() }
                .orEmpty()
        )
    }
}
