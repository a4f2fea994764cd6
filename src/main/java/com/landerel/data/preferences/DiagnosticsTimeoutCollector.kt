/*
 * Reads the player diagnostics timeout in seconds from each Preferences snapshot and emits it as
 * an Int.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class DiagnosticsTimeoutCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key defaults to 15. Stored values are clamped to 2..60, so 90 becomes 60 and 0
        // becomes 2.
        val seconds =
            (value[PreferencesKeys.PLAYER_DIAGNOSTICS_TIMEOUT_SECONDS] ?: 15).coerceIn(2, 60)
        collector.emit(seconds)
    }
}
