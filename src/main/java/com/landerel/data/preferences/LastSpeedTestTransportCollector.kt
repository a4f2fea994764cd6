/*
 * Forwards the last speed test transport from each preferences snapshot to the wrapped collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class LastSpeedTestTransportCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key, an empty string or a whitespace-only string such as "  " emits null.
        collector.emit(
            value[PreferencesKeys.LAST_SPEED_TEST_TRANSPORT]?.takeIf { it.isNotBlank() },
        )
    }
}
