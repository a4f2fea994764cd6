/*
 * Adds or removes one category id in a comma-separated id list that is kept under the caller's key
 * during a preferences edit.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setCategoryHidden(
    key: Preferences.Key<String>,
    hidden: Boolean,
    categoryId: Long
) {
    // Unparseable tokens are dropped and duplicates collapse, so "3,x,3" reads as {3}.
    val current = this[key]
        ?.split(',')
        ?.mapNotNull { it.toLongOrNull() }
        ?.toMutableSet()
        ?: mutableSetOf()
    if (hidden) {
        current.add(categoryId)
    } else {
        current.remove(categoryId)
    }
    // An empty set deletes the key. Otherwise the ids are written sorted, so adding 2 to "5,1"
    // stores "1,2,5".
    if (current.isEmpty()) {
        remove(key)
    } else {
        this[key] = current.sorted().joinToString(",")
    }

}
