/*
 * Returns the browse entities unchanged unless the level is 2, where entries flagged
 * user-protected are removed.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

// ── Level 2: drop user-protected titles ────────────────────────────────────
private suspend fun filterFamily(
    entities: List<MovieBrowseEntity>,
    level: Int,
): List<MovieBrowseEntity> {
    var result = entities
    // Only exactly 2 filters; any other level, such as 0 or 3, returns the input list itself.
    if (level == 2) {
        result = result.filter {
            !it.isUserProtected
        }
    }
    return result
}
