/*
 * Forwards the Wi-Fi max video height from each preferences snapshot to the wrapped collector, one
 * emission per snapshot.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class WifiMaxVideoHeightCollector(
    private val collector: FlowCollector<Int?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key or a value of zero or less emits null; 1080 passes unchanged.
        val raw = value[PreferencesKeys.PLAYER_WIFI_MAX_VIDEO_HEIGHT]?.takeIf { it > 0 }
        collector.emit(raw)
    }
}
