/*
 * Deletes the stored default view mode key within a preferences edit.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun clearDefaultViewMode(preferences: MutablePreferences) {
    preferences.remove(PreferencesRepository.PreferencesKeys.DEFAULT_VIEW_MODE)
}
