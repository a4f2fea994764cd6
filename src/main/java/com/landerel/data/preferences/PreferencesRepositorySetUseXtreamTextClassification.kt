/*
 * Writes the Xtream text classification toggle unchanged as a boolean into the given mutable
 * preferences.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setUseXtreamTextClassification(
    preferences: MutablePreferences,
    enabled: Boolean
) {
    preferences[PreferencesRepository.PreferencesKeys.XTREAM_TEXT_CLASSIFICATION] = enabled
}
