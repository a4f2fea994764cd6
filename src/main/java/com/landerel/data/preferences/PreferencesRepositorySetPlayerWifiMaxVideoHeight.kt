/*
 * Stores or clears the Wi-Fi video height cap in the given preferences.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPlayerWifiMaxVideoHeight(
    preferences: MutablePreferences,
    maxHeight: Int?
) {
    // Null, zero or negative heights remove the key rather than storing a value.
    val normalized = maxHeight?.takeIf { it > 0 }
    if (normalized == null) {
        preferences.remove(PreferencesRepository.PreferencesKeys.PLAYER_WIFI_MAX_VIDEO_HEIGHT)
    } else {
        preferences[PreferencesRepository.PreferencesKeys.PLAYER_WIFI_MAX_VIDEO_HEIGHT] = normalized
    }
}
