/*
 * Turns the stored comma-separated promoted live group ids into a set of longs, empty when the key
 * is absent.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PromotedLiveGroupIdsCollector(
    private val collector: FlowCollector<Set<Long>>
) : FlowCollector<Preferences> {
    /**
     * Example: "3,7,x,7" gives {3, 7}; an empty string or an entry with spaces such as " 7" fails
     * toLongOrNull and drops out.
     */
    override suspend fun emit(value: Preferences) {
        // Comma-separated IDs; entries that are not numbers are skipped
        collector.emit(
            value[PreferencesRepository.PreferencesKeys.PROMOTED_LIVE_GROUP_IDS]
                ?.split(",")
                ?.mapNotNull { it.toLongOrNull() }
                ?.toSet()
                ?: emptySet()
        )
    }
}
