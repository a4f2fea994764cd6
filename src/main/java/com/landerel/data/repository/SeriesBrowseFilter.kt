/*
 * Only a level of exactly 2 drops isUserProtected entries; every other level returns this list
 * unchanged.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

internal fun List<SeriesBrowseEntity>.filterSeriesBrowse(level: Int): List<SeriesBrowseEntity> =
    when (level) {
        2 -> filterNot { it.isUserProtected }
        else -> this
    }
