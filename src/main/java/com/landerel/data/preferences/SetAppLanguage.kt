/*
 * Writes the given language string under the app language key, replacing any earlier value.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetAppLanguage(
    private val language: String,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesRepository.PreferencesKeys.APP_LANGUAGE] = language
    }
}
