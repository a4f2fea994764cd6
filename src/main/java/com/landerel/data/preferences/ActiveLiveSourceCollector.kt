/*
 * Maps each Preferences snapshot to an ActiveLiveSource? and emits exactly one value downstream
 * per snapshot. The stored id is wrapped in the subtype named by the stored type string.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.data.preferences.PreferencesRepository.PreferencesKeys
import com.landerel.domain.model.ActiveLiveSource
import kotlinx.coroutines.flow.FlowCollector

class ActiveLiveSourceCollector(
    private val collector: FlowCollector<ActiveLiveSource?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val sourceId = value[PreferencesKeys.ACTIVE_LIVE_SOURCE_ID]
        // Unknown or missing source type yields no active source
        val source = sourceId?.let {
            when (value[PreferencesKeys.ACTIVE_LIVE_SOURCE_TYPE]) {
                "provider" -> ActiveLiveSource.ProviderSource(it)
                "combined_m3u" -> ActiveLiveSource.CombinedM3uSource(it)
                else -> null
            }
        }
        // Null is emitted too, so downstream sees a cleared source as a null value rather than
        // getting no emission.
        collector.emit(source)
    }
}
