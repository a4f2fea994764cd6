/*
 * Exposes the auto-check flag as a Flow<Boolean>; each collect call subscribes to the source
 * through a new AutoCheckAppUpdatesCollector, which does the per-snapshot mapping.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoCheckAppUpdatesFlow(
    private val source: Flow<Preferences>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AutoCheckAppUpdatesCollector(collector))
    }
}
