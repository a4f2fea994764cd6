package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each Preferences snapshot of [source] to whether the live source switcher is shown.
 */
class ShowLiveSourceSwitcherFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The output is a non-null Boolean because the collector replaces a missing flag with
        // false.
        source.collect(ShowLiveSourceSwitcherCollector(collector))
    }
}
