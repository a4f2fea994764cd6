/*
 * Adapts a Preferences flow into recommended heights via RecommendedHeightCollector, so null
 * reaches collectors when no positive height is stored.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecommendedHeightFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(RecommendedHeightCollector(collector))
    }
}
