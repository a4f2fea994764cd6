/*
 * Turns each preferences snapshot into the stored release notes and emits them downstream.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AppUpdateReleaseNotesCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An absent key gives an empty string, and a blank stored value passes through unchanged.
        collector.emit(value[PreferencesRepository.PreferencesKeys.APP_UPDATE_RELEASE_NOTES] ?: "")
    }
}
