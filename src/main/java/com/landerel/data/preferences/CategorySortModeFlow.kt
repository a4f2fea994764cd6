/*
 * Turns each preferences snapshot into a category sort mode by matching the saved string against
 * enum entry names.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.domain.model.CategorySortMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CategorySortModeFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<CategorySortMode> {
    override suspend fun collect(collector: FlowCollector<CategorySortMode>) {
        // Matching is exact and case-sensitive, and a missing key or a string that no entry has
        // both yield CategorySortMode.DEFAULT.
        upstream.collect { preferences ->
            val value =
                preferences[key]
                    ?.let { saved -> CategorySortMode.entries.firstOrNull { mode -> mode.name == saved } }
                    ?: CategorySortMode.DEFAULT
            collector.emit(value)
        }
    }
}
