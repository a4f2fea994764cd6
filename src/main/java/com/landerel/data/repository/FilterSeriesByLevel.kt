/*
 * Filters series browse rows according to a numeric level.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.SeriesBrowseEntity

private suspend fun List<SeriesBrowseEntity>.filterSeriesByLevel(level: Int): List<SeriesBrowseEntity> =
	when (level) {
		// Only level 2 drops user-protected rows; every other level returns the list unchanged.
		2 -> filter { !it.isUserProtected }
		else -> this
	}
