/*
 * Stores whether the media session is enabled as a boolean in the edited preferences.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerMediaSessionEnabled(enabled: Boolean) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_MEDIA_SESSION_ENABLED] = enabled
}
