/*
 * Removes the string entry under the given key from the mutable preferences it is invoked with.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class ClearLegacyAspectRatio(
    private val key: Preferences.Key<String>,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(key)
    }
}
