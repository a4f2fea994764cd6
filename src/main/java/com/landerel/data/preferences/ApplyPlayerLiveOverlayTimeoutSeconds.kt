/*
 * Saves the live overlay timeout in seconds, clamped to 2..60, so 0 becomes 2 and 120 becomes 60.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerLiveOverlayTimeoutSeconds(seconds: Int) {
    this[PreferencesRepository.PreferencesKeys.PLAYER_LIVE_OVERLAY_TIMEOUT_SECONDS] =
        seconds.coerceIn(2, 60)
}
