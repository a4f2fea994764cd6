/*
 * Orders favorites by ascending position, the order FavoriteChannelIdsCollector sorts by before it
 * takes its shelf.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Favorite

internal class FavoritePositionComparator : Comparator<Favorite> {
    override fun compare(a: Favorite, b: Favorite): Int =
        compareValuesBy(a, b, Favorite::position)
}
