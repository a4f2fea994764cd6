/*
 * Exposes the decoder mode as a cold flow: each collect subscribes to the preferences source and
 * wraps the caller in a DecoderModeCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import com.landerel.domain.model.DecoderMode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DecoderModeFlow(
    private val source: Flow<Preferences>,
) : Flow<DecoderMode> {
    override suspend fun collect(collector: FlowCollector<DecoderMode>) {
        source.collect(
            DecoderModeCollector(collector),
        )
    }
}
