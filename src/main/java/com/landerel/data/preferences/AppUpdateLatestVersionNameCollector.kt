package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

/** Emits the latest known update version name, or null when it is missing or blank. */
class AppUpdateLatestVersionNameCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<String?>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val name = value[PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_NAME]
        // A whitespace-only name emits null, just like a missing key. Every snapshot emits, so
        // repeats are possible.
        collector.emit(name.takeIf { it != null && it.isNotBlank() })
    }
}
