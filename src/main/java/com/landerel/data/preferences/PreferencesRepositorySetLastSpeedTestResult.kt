/*
 * Writes the last speed test result into a preferences edit, first normalizing each input and then
 * either storing the group of keys together or clearing all of it. Speed, timestamp and transport
 * are all required. The recommended height is optional and is removed on its own when it is
 * missing.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Persist the last speed test result.
 *
 * The stored recommendation is optional. A missing or invalid speed, timestamp or transport
 * clears the entire group.
 */
internal fun setLastSpeedTestResultPreferences(
    preferences: MutablePreferences,
    megabitsPerSecond: Double?,
    measuredAtMs: Long?,
    transport: String?,
    recommendedMaxHeight: Int?,
    estimated: Boolean,
) {
    // Zero and negative values count as missing, so 0.0 Mbps or a 0 timestamp clears the group the
    // same way null does.
    val normalizedMbps = megabitsPerSecond?.takeIf { it > 0.0 }
    val normalizedTimestamp = measuredAtMs?.takeIf { it > 0L }
    // Transport is trimmed before it is checked and stored, so " wifi " is saved as "wifi" and a
    // blank value counts as missing.
    val normalizedTransport = transport?.trim()?.takeIf { it.isNotBlank() }
    val normalizedHeight = recommendedMaxHeight?.takeIf { it > 0 }

    if (normalizedMbps == null || normalizedTimestamp == null || normalizedTransport == null) {
        preferences.remove(PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_MEGABITS)
        preferences.remove(PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_TIMESTAMP)
        preferences.remove(PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_TRANSPORT)
        preferences.remove(PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_RECOMMENDED_HEIGHT)
        preferences.remove(PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_ESTIMATED)
        return
    }

    // Speed is stored as text through Double.toString, so 12.5 is saved as "12.5".
    preferences[PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_MEGABITS] = normalizedMbps.toString()
    preferences[PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_TIMESTAMP] = normalizedTimestamp
    preferences[PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_TRANSPORT] = normalizedTransport
    if (normalizedHeight == null) {
        preferences.remove(PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_RECOMMENDED_HEIGHT)
    } else {
        preferences[PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_RECOMMENDED_HEIGHT] =
            normalizedHeight
    }
    // The estimated flag is written whenever the group is kept, even when it is false, so a stale
    // true is always overwritten.
    preferences[PreferencesRepository.PreferencesKeys.LAST_SPEED_TEST_ESTIMATED] = estimated
}
