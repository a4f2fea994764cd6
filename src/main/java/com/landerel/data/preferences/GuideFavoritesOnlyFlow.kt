/*
 * Cold flow of the favorites-only guide filter, true only for a stored 1.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Favorites-only toggle.
class GuideFavoritesOnlyFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits per snapshot without deduplication.
        flow.collect(GuideFavoritesOnlyCollector(collector))
    }
}
