/*
 * Saves the default category id as a Long under the fixed default-category key.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultCategory(
    categoryId: Long
) {
    this[PreferencesRepository.PreferencesKeys.DEFAULT_CATEGORY_ID] = categoryId
}
