/*
 * Stores the flag for automatic app update checks, overwriting any previous value; both true and
 * false are written.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetAutoCheckAppUpdates(
    private val enabled: Boolean,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesRepository.PreferencesKeys.AUTO_CHECK_APP_UPDATES] = enabled
    }
}
