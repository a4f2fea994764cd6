/*
 * Orders favorites by ascending position; equal positions compare as zero and stay tied.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Favorite

class FavoritePositionComparator : Comparator<Favorite> {
	override fun compare(a: Favorite, b: Favorite): Int = compareValues(a.position, b.position)
}
