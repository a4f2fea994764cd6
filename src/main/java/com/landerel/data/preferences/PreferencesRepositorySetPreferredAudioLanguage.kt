/*
 * Saves a trimmed audio language tag, or the literal "auto" when none is usable.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setPreferredAudioLanguage(
    preferences: MutablePreferences,
    languageTag: String?
) {
    // Example: " en " is stored as "en", while null, blank or "AUTO" all store "auto".
    val normalized = languageTag
        ?.trim()
        ?.takeIf { it.isNotBlank() && !it.equals("auto", ignoreCase = true) }
    if (normalized == null) {
        preferences[PreferencesRepository.PreferencesKeys.PREFERRED_AUDIO_LANGUAGE] = "auto"
    } else {
        preferences[PreferencesRepository.PreferencesKeys.PREFERRED_AUDIO_LANGUAGE] = normalized
    }
}
