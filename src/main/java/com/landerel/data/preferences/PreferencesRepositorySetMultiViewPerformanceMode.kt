/*
 * Stores the multi-view performance mode string unchanged under its key, replacing any earlier
 * value.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setMultiViewPerformanceModePreferences(
    preferences: MutablePreferences,
    mode: String,
) {
    preferences[PreferencesRepository.PreferencesKeys.MULTIVIEW_PERFORMANCE_MODE] = mode
}
