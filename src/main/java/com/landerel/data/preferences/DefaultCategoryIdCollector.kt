package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences to the stored default category id, or null if unset.
 */
class DefaultCategoryIdCollector(
    private val collector: FlowCollector<Long?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key passes through as null with no default, so callers must handle absence
        // themselves.
        val result = value[PreferencesRepository.PreferencesKeys.DEFAULT_CATEGORY_ID]
        collector.emit(result)
    }
}
