/*
 * Saves the diagnostics timeout in seconds, clamped to 2..60, so 1 becomes 2 and 90 becomes 60.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerDiagnosticsTimeoutSeconds(seconds: Int) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_DIAGNOSTICS_TIMEOUT_SECONDS] =
        seconds.coerceIn(2, 60)
}
