/*
 * Writes the live source switcher visibility flag unchanged into the given mutable preferences.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setShowLiveSourceSwitcher(
    preferences: MutablePreferences,
    enabled: Boolean
) {
    preferences[PreferencesRepository.PreferencesKeys.SHOW_LIVE_SOURCE_SWITCHER] = enabled
}
