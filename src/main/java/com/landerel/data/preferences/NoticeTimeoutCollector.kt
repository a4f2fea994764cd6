/*
 * Reads the player notice timeout in seconds from each Preferences snapshot and emits it as an
 * Int.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class NoticeTimeoutCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key defaults to 6. Stored values are clamped to 2..60, so -5 becomes 2 and 75
        // becomes 60.
        val seconds =
            (value[PreferencesKeys.PLAYER_NOTICE_TIMEOUT_SECONDS] ?: 6).coerceIn(2, 60)
        collector.emit(seconds)
    }
}
