/*
 * Writes the prevent-standby-during-playback flag unchanged into the given mutable preferences.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPreventStandbyDuringPlayback(
    preferences: MutablePreferences,
    prevent: Boolean
) {
    preferences[PreferencesRepository.PreferencesKeys.PREVENT_STANDBY_DURING_PLAYBACK] = prevent
}
