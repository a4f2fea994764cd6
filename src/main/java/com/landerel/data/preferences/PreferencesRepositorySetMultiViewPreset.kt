/*
 * Saves a multi-view preset under the caller's key as comma-joined channel ids. An empty list
 * removes the key rather than writing a value.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun setMultiViewPresetPreferences(
    preferences: MutablePreferences,
    channelIds: List<Long>,
    key: Preferences.Key<String>,
) {
    if (channelIds.isEmpty()) {
        preferences.remove(key)
    } else {
        // For example, the list [3, 17] is stored as "3,17".
        preferences[key] = channelIds.joinToString(",")
    }
}
