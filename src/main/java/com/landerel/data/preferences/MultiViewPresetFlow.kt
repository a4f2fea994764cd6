/*
 * Wraps a preferences flow so that each collection runs every snapshot through
 * MultiViewPresetCollector and emits an ordered list of longs, which is empty when the key is
 * unset.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MultiViewPresetFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<List<Long>> {
    override suspend fun collect(collector: FlowCollector<List<Long>>) {
        upstream.collect(MultiViewPresetCollector(collector, key))
    }
}
