/*
 * Maps each snapshot to the Xtream text classification flag.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class XtreamTextClassificationCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Only an absent key defaults; a stored false is forwarded as false.
        val t =
            value[PreferencesRepository.PreferencesKeys.XTREAM_TEXT_CLASSIFICATION]
                ?: true // default: text classification on
        collector.emit(t)
    }
}
