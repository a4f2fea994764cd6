/*
 * Presents the prevent-standby flag as a Flow<Boolean>; every collect call subscribes to the
 * source through a new PreventStandbyCollector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreventStandbyFlow(
    private val source: Flow<Preferences>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PreventStandbyCollector(collector))
    }
}
