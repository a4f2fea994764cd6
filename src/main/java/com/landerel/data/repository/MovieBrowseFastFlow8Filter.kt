package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

// Level 2 hides user-protected titles; other levels pass the list through unchanged
private suspend fun filterFamily(
    entities: List<MovieBrowseEntity>,
    level: Int,
): List<MovieBrowseEntity> {
    var result = entities
    if (level == 2) {
        // Remaining titles keep their order; an all-protected list yields an empty list.
        result = result.filter {
            !it.isUserProtected
        }
    }
    return result
}
