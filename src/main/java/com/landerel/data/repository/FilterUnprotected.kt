package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

// At level 2, user-protected series are left out.
private suspend fun filterUnprotected(
    entities: List<SeriesBrowseEntity>,
    level: Int,
): List<SeriesBrowseEntity> =
    if (level == 2) {
        entities.filterNot { it.isUserProtected }
    } else {
        // Any other level, including 0 or negative, returns the same list unchanged.
        entities
    }
