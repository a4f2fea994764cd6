/*
 * Forwards the stored default view mode string for every Preferences snapshot; when the key is
 * absent, null is emitted as is and no default is substituted.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DefaultViewModeCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[PreferencesRepository.PreferencesKeys.DEFAULT_VIEW_MODE])
    }
}
