/*
 * Records which app-update version name has been downloaded. A null or blank name removes the key
 * instead of storing an empty value.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDownloadedAppUpdateVersionName(
    versionName: String?
) {
    if (versionName.isNullOrBlank()) {
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOADED_VERSION_NAME)
    } else {
        this[PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOADED_VERSION_NAME] = versionName
    }
}
