/*
 * Adapts a stream of Preferences snapshots into Boolean values: each snapshot passed to emit
 * becomes exactly one downstream emission of the auto-check-updates flag.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoCheckAppUpdatesCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Enabled unless explicitly turned off
        downstream.emit(value[PreferencesRepository.PreferencesKeys.AUTO_CHECK_APP_UPDATES] ?: true)
    }
}
