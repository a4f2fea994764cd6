/*
 * Sets the Xtream base64 text compatibility flag on caller-supplied preferences that the caller is
 * already editing; it starts no edit of its own.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun PreferencesRepository.setXtreamBase64TextCompatibility(
    preferences: MutablePreferences,
    enabled: Boolean,
) {
    preferences[PreferencesRepository.PreferencesKeys.XTREAM_BASE64_TEXT_COMPATIBILITY] = enabled
}
