/*
 * Writes a clamped subtitle text scale into the given mutable preferences.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPlayerSubtitleTextScale(
    preferences: MutablePreferences,
    scale: Float
) {
    // Example: 2.0 becomes 1.75, and 0.5 becomes 0.75.
    val normalized = scale.coerceIn(0.75f, 1.75f)
    preferences[PreferencesRepository.PreferencesKeys.PLAYER_SUBTITLE_TEXT_SCALE] = normalized.toString()
}
