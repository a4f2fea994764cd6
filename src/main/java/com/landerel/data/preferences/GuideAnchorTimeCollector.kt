/*
 * Reads the guide anchor time from each preferences snapshot, null while unset.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GuideAnchorTimeCollector(
    private val collector: FlowCollector<Long?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per snapshot, so unrelated preference changes repeat it.
        collector.emit(value[PreferencesRepository.PreferencesKeys.GUIDE_ANCHOR_TIME])
    }
}
