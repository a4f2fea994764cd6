/*
 * Writes a backed-up parental PIN hash and salt into preferences, or clears both when the backup
 * is missing or incomplete; the legacy PIN entry is removed either way.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class RestoreParentalPinBackup(
    private val backup: ParentalPinBackupData?,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // A blank hash or salt counts as no backup, so the hash and salt are stored together or
        // not at all.
        if (backup == null || backup.hash.isBlank() || backup.saltBase64.isBlank()) {
            preferences.remove(PreferencesRepository.PreferencesKeys.PARENTAL_PIN_HASH)
            preferences.remove(PreferencesRepository.PreferencesKeys.PARENTAL_PIN_SALT)
            preferences.remove(PreferencesRepository.PreferencesKeys.LEGACY_PARENTAL_PIN)
            return
        }

        preferences[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_HASH] = backup.hash
        preferences[PreferencesRepository.PreferencesKeys.PARENTAL_PIN_SALT] = backup.saltBase64
        preferences.remove(PreferencesRepository.PreferencesKeys.LEGACY_PARENTAL_PIN)
    }
}
