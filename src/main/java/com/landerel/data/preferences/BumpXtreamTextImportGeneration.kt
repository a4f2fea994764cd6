/*
 * Increments the stored Xtream text import generation and hands the new value back through the
 * reference.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref

internal suspend fun bumpXtreamTextImportGeneration(preferences: MutablePreferences, nextGeneration: Ref.LongRef) {
    // A missing value counts as 0, so the first call stores 1.
    nextGeneration.element = (preferences[PreferencesRepository.PreferencesKeys.XTREAM_TEXT_IMPORT_GENERATION] ?: 0L) + 1L
    preferences[PreferencesRepository.PreferencesKeys.XTREAM_TEXT_IMPORT_GENERATION] = nextGeneration.element
}
