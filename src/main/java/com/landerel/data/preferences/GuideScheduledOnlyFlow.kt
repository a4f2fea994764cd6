/*
 * Cold flow of the scheduled-only guide filter; an absent key or any value but 1 gives false.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GuideScheduledOnlyFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // One emission per upstream snapshot.
        upstream.collect(GuideScheduledOnlyCollector(collector))
    }
}
