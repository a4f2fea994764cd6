/*
 * Converts each preferences snapshot into a numbering mode and passes it straight to the wrapped
 * downstream collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.domain.model.ChannelNumberingMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the channel numbering mode parsed from each preferences snapshot.
 */
class ChannelNumberingModeFlowCollector(private val collector: FlowCollector<ChannelNumberingMode>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The key may be absent, so fromStorage can receive null and chooses the resulting mode.
        collector.emit(ChannelNumberingMode.fromStorage(value[PreferencesRepository.PreferencesKeys.LIVE_CHANNEL_NUMBERING_MODE]))
    }

}
