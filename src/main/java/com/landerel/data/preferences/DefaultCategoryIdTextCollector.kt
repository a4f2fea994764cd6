package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences to a String and forwards it to [collector].
 */
class DefaultCategoryIdTextCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Same key as DefaultCategoryIdFlow, but rendered as text: 42 becomes "42", and an absent key gives
        // null.
        val result = value[PreferencesRepository.PreferencesKeys.DEFAULT_CATEGORY_ID]?.toString()
        collector.emit(result)
    }
}
