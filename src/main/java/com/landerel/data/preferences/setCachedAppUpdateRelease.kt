/*
 * Writes the cached latest-release record into a DataStore preferences edit, keeping the six
 * app-update keys consistent with the arguments. A release is stored only when both the version
 * name and the release URL are non-blank. Otherwise every key of the record is removed, so a
 * half-filled record never survives. Optional fields are set when present and removed when null or
 * blank, so an older value never remains beside newer data.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCachedAppUpdateRelease(
    versionName: String?,
    releaseUrl: String?,
    versionCode: Int?,
    downloadUrl: String?,
    releaseNotes: String?,
    publishedAt: String?
) {
    // This branch also discards any version code or URLs passed in: versionName "2.1" with a blank
    // releaseUrl leaves none of the six keys stored.
    if (versionName.isNullOrBlank() || releaseUrl.isNullOrBlank()) {
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_NAME)
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_CODE)
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_RELEASE_URL)
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOAD_URL)
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_RELEASE_NOTES)
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_PUBLISHED_AT)
        return
    }

    this[PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_NAME] = versionName
    if (versionCode == null) {
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_CODE)
    } else {
        this[PreferencesRepository.PreferencesKeys.APP_UPDATE_LATEST_VERSION_CODE] = versionCode
    }
    this[PreferencesRepository.PreferencesKeys.APP_UPDATE_RELEASE_URL] = releaseUrl
    if (downloadUrl.isNullOrBlank()) {
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOAD_URL)
    } else {
        this[PreferencesRepository.PreferencesKeys.APP_UPDATE_DOWNLOAD_URL] = downloadUrl
    }
    if (releaseNotes.isNullOrBlank()) {
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_RELEASE_NOTES)
    } else {
        this[PreferencesRepository.PreferencesKeys.APP_UPDATE_RELEASE_NOTES] = releaseNotes
    }
    if (publishedAt.isNullOrBlank()) {
        remove(PreferencesRepository.PreferencesKeys.APP_UPDATE_PUBLISHED_AT)
    } else {
        this[PreferencesRepository.PreferencesKeys.APP_UPDATE_PUBLISHED_AT] = publishedAt
    }
}
