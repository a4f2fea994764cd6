/*
 * Stores the VOD view mode string exactly as given, with no validation or trimming.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setVodViewMode(
    preferences: MutablePreferences,
    mode: String
) {
    preferences[PreferencesRepository.PreferencesKeys.VOD_VIEW_MODE] = mode
}
