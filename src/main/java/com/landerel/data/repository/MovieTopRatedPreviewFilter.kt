/*
 * Suspending filter that takes a list of entities and a level, and at level 2 returns only the
 * entries that are not user-protected.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

internal class MovieTopRatedPreviewFilter : suspend (List<MovieBrowseEntity>, Int) -> List<MovieBrowseEntity> {
    override suspend fun invoke(entities: List<MovieBrowseEntity>, level: Int): List<MovieBrowseEntity> {
        // At level 2 user-protected entries are hidden
        return when (level) {
            // Any other level, including 0 or negative, returns the same list unchanged; for
            // example, three entries with one protected give two at level 2.
            2 -> entities.filter { !it.isUserProtected }
            else -> entities
        }
    }
}
