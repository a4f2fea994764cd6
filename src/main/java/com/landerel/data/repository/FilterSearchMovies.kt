package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

// At level 2, user-protected entries are left out of the results.
internal fun filterSearchMovies(
    entities: List<MovieBrowseEntity>,
    level: Int,
): List<MovieBrowseEntity> =
    when (level) {
        // Any level other than 2 returns the input list unfiltered.
        2 -> entities.filterNot(MovieBrowseEntity::isUserProtected)
        else -> entities
    }
