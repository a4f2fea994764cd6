/*
 * Reads the comma-separated string under the key from each preferences snapshot, turns it into a
 * set of longs and passes that set downstream.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class HiddenCategoryIdsCollector(
    private val collector: FlowCollector<Set<Long>>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // For "3,x,3" the result is {3}, because unparsable pieces drop and duplicates merge; a
        // missing key gives an empty set.
        collector.emit(
            value[key]
                ?.split(',')
                ?.mapNotNull { it.toLongOrNull() }
                ?.toSet()
                .orEmpty()
        )
    }
}
