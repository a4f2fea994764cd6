/*
 * Saves promoted live group IDs as a comma-joined string, and an empty set clears the key.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPromotedLiveGroupIds(
    preferences: MutablePreferences,
    groupIds: Set<Long>
) {
    if (groupIds.isEmpty()) {
        preferences.remove(PreferencesRepository.PreferencesKeys.PROMOTED_LIVE_GROUP_IDS)
    } else {
        // Sorting gives equal sets one string, so {9, 3} stores "3,9".
        preferences[PreferencesRepository.PreferencesKeys.PROMOTED_LIVE_GROUP_IDS] =
            groupIds.sorted().joinToString(",")
    }
}
