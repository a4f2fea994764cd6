/*
 * Stores the player controls timeout in seconds after clamping it to a fixed range.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setPlayerControlsTimeoutSecondsPreferences(
    preferences: MutablePreferences,
    seconds: Int,
) {
    // The value is clamped to 2..60, so 1 is stored as 2 and 90 is stored as 60.
    preferences[PreferencesRepository.PreferencesKeys.PLAYER_CONTROLS_TIMEOUT_SECONDS] =
        seconds.coerceIn(2, 60)
}
