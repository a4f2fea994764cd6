/*
 * Applies the level rule to search results: level 2 drops user-protected entries, and any other
 * level returns the same list.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

// ── Level 2: drop user-protected titles ────────────────────────────────────
internal suspend fun filterMovieBrowseSearch(
    entities: List<MovieBrowseEntity>,
    level: Int,
): List<MovieBrowseEntity> {
    var result = entities
    if (level == 2) {
        // filter builds a new list, so an empty or all-protected input gives an empty list rather
        // than null.
        result = result.filter {
            !it.isUserProtected
        }
    }
    return result
}
