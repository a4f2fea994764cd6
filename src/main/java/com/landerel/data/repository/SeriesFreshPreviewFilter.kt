/*
 * Filters series entities for the fresh preview, returning the list as given unless the level is
 * 2, when protected entries are removed.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

// At level 2, user-protected series are left out.
internal class SeriesFreshPreviewFilter : suspend (List<SeriesBrowseEntity>, Int) -> List<SeriesBrowseEntity> {
    /**
     * Filtering keeps the original order, and an empty input stays empty.
     */
    override suspend operator fun invoke(entities: List<SeriesBrowseEntity>, level: Int): List<SeriesBrowseEntity> =
        if (level == 2) entities.filter { !it.isUserProtected } else entities
}
