/*
 * Stores the live TV quick filter visibility mode string unchanged, so a blank string is written
 * as it is.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setLiveTvQuickFilterVisibilityPreferences(
    preferences: MutablePreferences,
    mode: String,
) {
    preferences[PreferencesRepository.PreferencesKeys.LIVE_TV_QUICK_FILTER_VISIBILITY] = mode
}
