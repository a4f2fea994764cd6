/*
 * Saves the notice timeout in seconds, clamped to 2..60, so -5 becomes 2 and 75 becomes 60.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerNoticeTimeoutSeconds(seconds: Int) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_NOTICE_TIMEOUT_SECONDS] =
        seconds.coerceIn(2, 60)
}
