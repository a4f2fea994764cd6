package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences to the app language, falling back to "system".
 */
class AppLanguageCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val result = value[PreferencesRepository.PreferencesKeys.APP_LANGUAGE]
        // An absent APP_LANGUAGE emits "system", so downstream never sees null and cannot tell
        // unset from "system".
        collector.emit(result ?: "system")
    }
}
