/*
 * Saves the default view mode string unchanged under its fixed key, with no validation.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultViewMode(
    viewMode: String
) {
    this[PreferencesRepository.PreferencesKeys.DEFAULT_VIEW_MODE] = viewMode
}
