package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the category filters stored as newline-separated text, normalized by the repository.
 */
class CategoryFiltersFlowCollector(
    private val collector: FlowCollector<List<String>>,
    private val repository: PreferencesRepository
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields an empty list, while a stored empty string splits to [""], one
        // blank entry.
        collector.emit(repository.normalizeLiveTvCategoryFilters(value[PreferencesRepository.PreferencesKeys.LIVE_TV_CATEGORY_FILTERS]?.split('\n').orEmpty()))
    }

}
