/*
 * Exposes the preferred audio language as a flow; each collection subscribes to the preferences
 * source via PreferredAudioLanguageCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferredAudioLanguageFlow(
    private val source: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            PreferredAudioLanguageCollector(collector),
        )
    }
}
