/*
 * Orders favorites by their position, smallest first, and treats equal positions as a tie.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Favorite

internal class FavoritePositionComparator : Comparator<Favorite> {
    override fun compare(a: Favorite, b: Favorite): Int = compareValuesBy(a, b) { it.position }
}
