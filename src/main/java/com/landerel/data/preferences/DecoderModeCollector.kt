/*
 * Maps each preferences snapshot to a DecoderMode and forwards it downstream.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import com.landerel.domain.model.DecoderMode

import kotlinx.coroutines.flow.FlowCollector

class DecoderModeCollector(
    private val collector: FlowCollector<DecoderMode>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val savedValue = value[PreferencesRepository.PreferencesKeys.PLAYER_DECODER_MODE]
        // A missing or unmatched saved name, compared case-sensitively with each entry's name,
        // falls back to AUTO.
        val mode = savedValue?.let { saved -> DecoderMode.entries.find { it.name == saved } }
            ?: DecoderMode.AUTO
        collector.emit(mode)
    }
}
