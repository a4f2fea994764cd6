/*
 * Removes from an edit every key whose name starts with one of two prefixes, plus two fixed keys.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearAllRecentData(preferences: MutablePreferences) {
    // Matching is by key name only, so keys of any value type with these names are removed.
    val keysToRemove =
        preferences.asMap().keys.filter { key ->
            key.name.startsWith("last_live_category_id_") ||
                key.name.startsWith("aspect_ratio_") ||
                key.name == PreferencesRepository.PreferencesKeys.DEFAULT_CATEGORY_ID.name ||
                key.name == PreferencesRepository.PreferencesKeys.RECENT_SEARCH_QUERIES.name
        }
    keysToRemove.forEach { key -> preferences.remove(key) }
}
