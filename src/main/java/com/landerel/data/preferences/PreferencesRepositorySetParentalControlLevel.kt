/*
 * Stores the parental control level as given, with no range check applied here.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setParentalControlLevelPreferences(
    preferences: MutablePreferences,
    level: Int,
) {
    preferences[PreferencesRepository.PreferencesKeys.PARENTAL_CONTROL_LEVEL] = level
}
