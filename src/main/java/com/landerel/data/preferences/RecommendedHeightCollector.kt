package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the last-recommended-height preference. Treats zero or
 * negative values as "nothing recommended".
 */
class RecommendedHeightCollector(
    private val collector: FlowCollector<Int?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val height = value[PreferencesKeys.LAST_SPEED_TEST_RECOMMENDED_HEIGHT]
        // Zero and negative heights become null, so callers check one "none" case. For example, 0
        // gives null and 720 gives 720.
        collector.emit(height?.takeIf { it > 0 })
    }
}
