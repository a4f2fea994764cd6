/*
 * Stores the live TV channel mode string exactly as given, with no trimming or validation.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setLiveTvChannelModePreferences(
    preferences: MutablePreferences,
    mode: String,
) {
    preferences[PreferencesRepository.PreferencesKeys.LIVE_TV_CHANNEL_MODE] = mode
}
