/*
 * Turns each preferences snapshot into the stored app-update publish time text and emits it to the
 * wrapped downstream collector.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AppUpdatePublishedAtCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A blank stored value becomes null, the same as an absent key.
        collector.emit(
            value[PreferencesRepository.PreferencesKeys.APP_UPDATE_PUBLISHED_AT]
                ?.takeIf { it.isNotBlank() }
        )
    }
}
