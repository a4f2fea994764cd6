package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

/** Emits the stored update download ID, or null when it is missing or not positive. */
class AppUpdateDownloadIdCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Long?>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val downloadId = value[PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOAD_ID]
        // Zero and negative IDs emit null, just like a missing key. Every snapshot emits, so
        // unchanged values repeat.
        collector.emit(downloadId.takeIf { it != null && it > 0L })
    }
}
