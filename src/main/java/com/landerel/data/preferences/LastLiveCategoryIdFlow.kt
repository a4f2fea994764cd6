/*
 * Wraps a preferences flow so that each snapshot goes through LastLiveCategoryIdCollector and
 * comes out as a nullable long; every collect call collects the upstream again.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastLiveCategoryIdFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<Long>
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect(LastLiveCategoryIdCollector(collector, key))
    }
}
