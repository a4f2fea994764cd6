/*
 * Turns each preferences snapshot into the incognito-mode flag and emits it downstream.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class IncognitoModeCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key reads as false, so incognito stays off until a value is stored.
        collector.emit(value[PreferencesRepository.PreferencesKeys.IS_INCOGNITO_MODE] ?: false)
    }
}
