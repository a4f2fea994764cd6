/*
 * Emits the last recorded update-check timestamp for each Preferences snapshot, or null when none
 * is stored; for example a stored 0 emits null, while 42 emits 42.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastAppUpdateCheckCollector(
    private val downstream: FlowCollector<Long?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val timestamp = value[PreferencesRepository.PreferencesKeys.LAST_APP_UPDATE_CHECK_TIMESTAMP]
        // Non-positive timestamps mean no check has been recorded
        downstream.emit(timestamp?.takeIf { it > 0L })
    }
}
