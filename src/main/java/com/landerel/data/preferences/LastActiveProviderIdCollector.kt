/*
 * Forwards the stored last active provider id from each preferences snapshot, emitting null when
 * the key is absent.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class LastActiveProviderIdCollector(
    private val collector: FlowCollector<Long?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PreferencesRepository.PreferencesKeys.LAST_ACTIVE_PROVIDER_ID])
    }
}
