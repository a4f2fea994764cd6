/*
 * Saves the parental PIN as a hash together with its Base64 salt. The legacy PIN key is removed in
 * the same edit, so the old form does not remain stored alongside the new one.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setParentalPinPreferences(
    preferences: MutablePreferences,
    hash: String,
    saltBase64: String,
) {
    preferences[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_HASH] = hash
    preferences[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_SALT] = saltBase64
    preferences.remove(PreferencesRepository.PreferencesKeys.LEGACY_PARENTAL_PIN)
}
