/*
 * Drops user-protected entities only when level is 2; other levels get back the same list
 * instance.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

internal class FreshPreviewFilter {
    fun filter(entities: List<MovieBrowseEntity>, level: Int): List<MovieBrowseEntity> {
        return if (level == 2) entities.filterNot(MovieBrowseEntity::isUserProtected) else entities
    }
}
