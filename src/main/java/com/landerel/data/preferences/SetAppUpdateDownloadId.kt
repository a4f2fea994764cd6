/*
 * Saves a positive app update download id or removes the stored one; null and non-positive ids
 * both clear it.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SetAppUpdateDownloadId(
    private val downloadId: Long?,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        if (downloadId == null || downloadId <= 0L) {
            preferences.remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOAD_ID)
        } else {
            // An id of 42 is stored here, while 0 would remove the entry.
            preferences[PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOAD_ID] = downloadId
        }
    }
}
