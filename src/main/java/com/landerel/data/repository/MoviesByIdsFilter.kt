/*
 * Callable filter over MovieBrowseEntity lists keyed on an integer level, with the same rule as
 * the top-rated preview filter.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

internal class MoviesByIdsFilter : suspend (List<MovieBrowseEntity>, Int) -> List<MovieBrowseEntity> {
    override suspend fun invoke(entities: List<MovieBrowseEntity>, level: Int): List<MovieBrowseEntity> {
        // At level 2 user-protected entries are hidden
        return when (level) {
            // filter builds a new list and leaves the input untouched, while other levels hand
            // back the input itself.
            2 -> entities.filter { !it.isUserProtected }
            else -> entities
        }
    }
}
