package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

/** Emits the latest known update version code, or null when it is not set. */
class AppUpdateLatestVersionCodeCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Int?>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Nothing is filtered here: zero or negative codes pass through, and null means only that
        // the key is absent.
        collector.emit(value[PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_CODE])
    }
}
