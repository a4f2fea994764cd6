/*
 * Stores a category sort mode under the caller's key as the enum constant's name. Renaming a
 * constant therefore changes the stored text.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.landerel.domain.model.CategorySortMode

internal fun MutablePreferences.setCategorySortMode(
    key: Preferences.Key<String>,
    mode: CategorySortMode
) {
    this[key] = mode.name
}
