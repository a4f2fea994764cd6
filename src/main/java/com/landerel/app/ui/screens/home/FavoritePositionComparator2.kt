/*
 * Orders favorites by ascending position, with the same result as FavoritePositionComparator.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Favorite

class FavoritePositionComparator2 : Comparator<Favorite> {
	override fun compare(a: Favorite, b: Favorite): Int = compareValues(a.position, b.position)
}
