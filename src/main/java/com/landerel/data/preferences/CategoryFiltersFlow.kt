package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps stored preferences to the normalized live TV category filters.
 */
class CategoryFiltersFlow(private val upstream: Flow<Preferences>, private val repository: PreferencesRepository) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Each collector gets its own upstream subscription, with the repository passed through
        // for normalization.
        upstream.collect(CategoryFiltersFlowCollector(collector, repository))
    }

}
