/*
 * Persists which live source is active as a type tag plus an id under two keys, or removes both
 * when the source is null.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

import com.landerel.domain.model.ActiveLiveSource

internal class SetActiveLiveSource(
    private val source: ActiveLiveSource?,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        if (source == null) {
            preferences.remove(PreferencesRepository.PreferencesKeys.ACTIVE_LIVE_SOURCE_TYPE)
            preferences.remove(PreferencesRepository.PreferencesKeys.ACTIVE_LIVE_SOURCE_ID)
            return
        }

        // The tag records which kind of id follows: a provider id or a profile id.
        when (source) {
            is ActiveLiveSource.ProviderSource -> {
                // These tag strings are written to storage as they stand, so renaming one changes
                // the stored format.
                preferences[PreferencesRepository.PreferencesKeys.ACTIVE_LIVE_SOURCE_TYPE] = "provider"
                preferences[PreferencesRepository.PreferencesKeys.ACTIVE_LIVE_SOURCE_ID] = source.providerId
            }

            is ActiveLiveSource.CombinedM3uSource -> {
                preferences[PreferencesRepository.PreferencesKeys.ACTIVE_LIVE_SOURCE_TYPE] = "combined_m3u"
                preferences[PreferencesRepository.PreferencesKeys.ACTIVE_LIVE_SOURCE_ID] = source.profileId
            }
        }
    }
}
