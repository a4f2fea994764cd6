/*
 * Converts a preferences stream into numbering modes, wrapping each downstream collector so every
 * upstream snapshot is mapped as it arrives.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import com.landerel.domain.model.ChannelNumberingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the live channel numbering mode.
 */
class ChannelNumberingModeFlow(private val upstream: Flow<Preferences>) : Flow<ChannelNumberingMode> {
    override suspend fun collect(collector: FlowCollector<ChannelNumberingMode>) {
        // Equal consecutive modes are re-emitted; nothing here deduplicates them.
        upstream.collect(ChannelNumberingModeFlowCollector(collector))
    }

}
