/*
 * Forwards the preferred audio language from each preferences snapshot.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class PreferredAudioLanguageCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Surrounding whitespace is trimmed, and a missing, empty or all-blank value becomes
        // "auto", so "  en " emits "en".
        val language = value[PreferencesRepository.PreferencesKeys.PREFERRED_AUDIO_LANGUAGE]
            ?.trim()
            ?.takeIf { savedLanguage -> savedLanguage.isNotBlank() }
            ?: "auto"
        collector.emit(language)
    }
}
