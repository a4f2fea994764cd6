/*
 * Cold flow of the default guide category id, null while unset; each collect resubscribes
 * upstream.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Guide default category selection.
class GuideDefaultCategoryIdFlow(private val flow: Flow<Preferences>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Wraps the caller's collector so each snapshot maps to one id.
        flow.collect(GuideDefaultCategoryIdCollector(collector))
    }
}
