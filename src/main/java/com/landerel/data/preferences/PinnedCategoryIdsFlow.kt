/*
 * Each collect subscribes to the Preferences flow anew and routes its emissions through a
 * PinnedCategoryIdsCollector that holds the downstream collector and the string key.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PinnedCategoryIdsFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<String>,
) : Flow<Set<Long>> {
    override suspend fun collect(collector: FlowCollector<Set<Long>>) {
        flow.collect(PinnedCategoryIdsCollector(collector, key))
    }
}
