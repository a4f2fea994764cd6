/*
 * Wraps a Preferences flow as a Flow of the nullable default view mode, creating a new
 * DefaultViewModeCollector each time the result is collected.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultViewModeFlow(
    private val source: Flow<Preferences>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(DefaultViewModeCollector(collector))
    }
}
