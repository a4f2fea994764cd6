/*
 * Filters browse entities by an integer level, returning either the input list itself or a reduced
 * list.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

// At level 2, user-protected series are left out.
suspend fun seriesBrowseProviderCountFilter(entities: List<SeriesBrowseEntity>, level: Int): List<SeriesBrowseEntity> {
        var result = entities
        // Every other level returns the input list itself, with nothing filtered out.
        if (level == 2) {
                result = entities.filter { !it.isUserProtected }
        }
    return result
}
