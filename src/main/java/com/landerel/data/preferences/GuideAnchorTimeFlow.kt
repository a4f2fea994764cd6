/*
 * Cold flow of the guide anchor time; each collect subscribes to upstream anew.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GuideAnchorTimeFlow(
    private val upstream: Flow<Preferences>
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // No deduplication: every upstream snapshot yields an emission.
        upstream.collect(GuideAnchorTimeCollector(collector))
    }
}
