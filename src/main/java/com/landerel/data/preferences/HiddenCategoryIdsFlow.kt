/*
 * Wraps a preferences flow so that every collection runs each snapshot through
 * HiddenCategoryIdsCollector and emits id sets; nothing is read until collect is called.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HiddenCategoryIdsFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<Set<Long>> {
    override suspend fun collect(collector: FlowCollector<Set<Long>>) {
        upstream.collect(HiddenCategoryIdsCollector(collector, key))
    }
}
