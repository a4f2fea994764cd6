package com.landerel.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the stored default guide category id as is (null when unset).
class GuideDefaultCategoryIdCollector(private val collector: FlowCollector<Long?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // No fallback is substituted here, so callers needing a default category must supply their
        // own.
        val t = value[PreferencesRepository.PreferencesKeys.GUIDE_DEFAULT_CATEGORY_ID]
        collector.emit(t)
    }
}
