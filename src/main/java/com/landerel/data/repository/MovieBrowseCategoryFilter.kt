package com.landerel.data.repository

import com.landerel.data.local.entity.MovieBrowseEntity

// At level 2, user-protected entries are hidden.
internal suspend fun List<MovieBrowseEntity>.filterMovieBrowseCategory(level: Int): List<MovieBrowseEntity> {
    // Only exactly 2 filters; any other level, including negatives, falls through.
    if (level == 2) return filter { !it.isUserProtected }
    // Returns this same list instance, not a copy.
    return this
}
