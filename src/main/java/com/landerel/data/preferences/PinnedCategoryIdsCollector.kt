/*
 * Parses each snapshot the same way as HiddenCategoryIdsCollector: the comma-separated string
 * becomes a set of longs that is sent downstream.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PinnedCategoryIdsCollector(
    private val collector: FlowCollector<Set<Long>>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Pieces are not trimmed, so "1, 2" yields {1}, because " 2" fails toLongOrNull; an unset
        // key yields an empty set.
        collector.emit(
            value[key]
                ?.split(',')
                ?.mapNotNull { it.toLongOrNull() }
                ?.toSet()
                .orEmpty()
        )
    }
}
