/*
 * Saves the Ethernet maximum video height, or removes its key so that no value is stored.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyPlayerEthernetMaxVideoHeight(maxHeight: Int?) {
    // takeIf turns 0 or -480 into null, so 1080 is kept but 0 clears the key.
    val normalized = maxHeight?.takeIf { it > 0 }
    if (normalized == null) {
        remove(PreferencesRepository.PreferencesKeys.PLAYER_ETHERNET_MAX_VIDEO_HEIGHT)
    } else {
        this[PreferencesRepository.PreferencesKeys.PLAYER_ETHERNET_MAX_VIDEO_HEIGHT] = normalized
    }
}
