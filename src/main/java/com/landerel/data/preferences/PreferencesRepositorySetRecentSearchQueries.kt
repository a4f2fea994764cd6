/*
 * Saves trimmed, non-blank search queries as one pipe-joined string, and clears the key when none
 * remain.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setRecentSearchQueries(
    preferences: MutablePreferences,
    queries: List<String>
) {
    // Order and duplicates are kept, so [" a ", "", "b"] stores "a|b".
    val normalized = queries
        .map { it.trim() }
        .filter { it.isNotBlank() }
    if (normalized.isEmpty()) {
        preferences.remove(PreferencesRepository.PreferencesKeys.RECENT_SEARCH_QUERIES)
    } else {
        preferences[PreferencesRepository.PreferencesKeys.RECENT_SEARCH_QUERIES] =
            normalized.joinToString("|")
    }
}
