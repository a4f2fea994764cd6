/*
 * Turns each Preferences snapshot into the list of recent search queries for the wrapped
 * collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class RecentSearchQueriesCollector(
    private val collector: FlowCollector<List<String>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Queries are stored as one '|'-separated string
        val stored = value[PreferencesKeys.RECENT_SEARCH_QUERIES]
        // " cats||dogs " gives [cats, dogs]: pieces are trimmed and blank ones dropped; a missing
        // key gives an empty list.
        collector.emit(
            stored
                ?.split('|')
                ?.map { it.trim() }
                ?.filter { it.isNotBlank() }
                ?: emptyList()
        )
    }
}
