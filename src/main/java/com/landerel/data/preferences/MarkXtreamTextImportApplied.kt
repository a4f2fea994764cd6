/*
 * Stores a generation number under a Long key in the preferences passed to invoke, or deletes that
 * entry instead.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class MarkXtreamTextImportApplied(
    private val generation: Long,
    private val key: Preferences.Key<Long>,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // A non-positive generation clears the stored marker.
        if (generation <= 0L) {
            preferences.remove(key)
        } else {
            // A generation of 3, for instance, is written as 3.
            preferences[key] = generation
        }
    }
}
