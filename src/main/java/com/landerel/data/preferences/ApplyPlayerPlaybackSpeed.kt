/*
 * Saves the playback speed clamped to 0.5..2.0 as a string, so 3.0f is stored as "2.0".
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerPlaybackSpeed(speed: Float) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_PLAYBACK_SPEED] =
        speed.coerceIn(0.5f, 2.0f).toString()
}
