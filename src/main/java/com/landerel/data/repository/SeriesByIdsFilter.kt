/*
 * Applies a level-based filter to browse entities, keeping the original order of the entries that
 * remain.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

// At level 2, user-protected series are left out.
suspend fun seriesByIdsFilter(entities: List<SeriesBrowseEntity>, level: Int): List<SeriesBrowseEntity> {
        var result = entities
        // Levels other than 2 return the very same list instance.
        if (level == 2) {
                result = entities.filter { !it.isUserProtected }
        }
    return result
}
