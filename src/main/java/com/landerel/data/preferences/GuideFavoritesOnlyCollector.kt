package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Favorites-only toggle, stored as 1 (on) or anything else (off).
class GuideFavoritesOnlyCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Example: a stored 1 gives true, while 0, 2 or a missing key all give false.
        val t = (value[PreferencesRepository.PreferencesKeys.GUIDE_FAVORITES_ONLY] ?: 0) == 1
        collector.emit(t)
    }
}
