/*
 * Maps each Preferences snapshot to the prevent-standby-during-playback flag and emits it
 * downstream, so collectors get one non-null Boolean per snapshot.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreventStandbyCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Enabled unless explicitly turned off
        downstream.emit(value[PreferencesRepository.PreferencesKeys.PREVENT_STANDBY_DURING_PLAYBACK] ?: true)
    }
}
