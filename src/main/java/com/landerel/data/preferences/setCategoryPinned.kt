/*
 * Pins or unpins one category id in a comma-separated id list that is kept under the caller's key.
 */
package com.landerel.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setCategoryPinned(
    key: Preferences.Key<String>,
    pinned: Boolean,
    categoryId: Long
) {
    // Non-numeric tokens are skipped and repeats merge, so a missing key starts from an empty set.
    val current = this[key]
        ?.split(',')
        ?.mapNotNull { it.toLongOrNull() }
        ?.toMutableSet()
        ?: mutableSetOf()
    if (pinned) {
        current.add(categoryId)
    } else {
        current.remove(categoryId)
    }
    // An emptied set removes the key. Otherwise the ids are saved in ascending order, so pinning 4
    // into "9,2" gives "2,4,9".
    if (current.isEmpty()) {
        remove(key)
    } else {
        this[key] = current.sorted().joinToString(",")
    }

}
