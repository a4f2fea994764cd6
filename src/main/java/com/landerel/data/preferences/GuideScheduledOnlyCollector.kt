package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GuideScheduledOnlyCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    /**
     * A missing key reads as 0, so an unset setting emits false, never null.
     */
    override suspend fun emit(value: Preferences) {
        // Stored as an int flag; only 1 counts as enabled
        collector.emit((value[PreferencesRepository.PreferencesKeys.GUIDE_SCHEDULED_ONLY] ?: 0) == 1)
    }
}
