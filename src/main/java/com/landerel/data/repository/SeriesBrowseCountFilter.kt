/*
 * Filters browse entities by content level: only exactly 2 removes entries whose isUserProtected
 * is true.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

internal fun List<SeriesBrowseEntity>.filterSeriesBrowseCount(
    contentLevel: Int,
): List<SeriesBrowseEntity> =
    when (contentLevel) {
        // Any other level returns the receiver itself, not a copy.
        2 -> filterNot { it.isUserProtected }
        else -> this
    }
