package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

/**
 * Top rated preview filter.
 */
internal class TopRatedPreviewFilter {
    // At level 2, user-protected entries are hidden; otherwise the list is returned as is.
    suspend operator fun invoke(
        entities: List<SeriesBrowseEntity>,
        level: Int,
    ): List<SeriesBrowseEntity> = if (level == 2) {
        // May return an empty list when every entry is protected.
        entities.filter { entity -> !entity.isUserProtected }
    } else {
        // The same list instance is returned, not a copy.
        entities
    }
}
