/*
 * Trims search results by content level: 2 removes isUserProtected entries, and other levels
 * return the receiver untouched.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

internal fun List<SeriesBrowseEntity>.filterSeriesBrowseSearch(
    contentLevel: Int,
): List<SeriesBrowseEntity> =
    when (contentLevel) {
        2 -> filterNot { it.isUserProtected }
        else -> this
    }
