/*
 * Orders favorites by ascending position, so lower positions sort first.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Favorite

class FavoritePositionComparator : Comparator<Favorite> {
    override fun compare(a: Favorite, b: Favorite): Int = compareValues(a.position, b.position)
}
