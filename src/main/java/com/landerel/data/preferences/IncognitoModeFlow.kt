package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps preferences to the incognito mode boolean, false when missing.
 */
internal class IncognitoModeFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Each collect starts a fresh upstream collection, emitting once per upstream Preferences
     * value.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IncognitoModeCollector(collector))
    }
}
