/*
 * Orders favorites by ascending position; ties return 0, so a stable sort keeps their input order.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Favorite

internal object FavoritePositionComparator : Comparator<Favorite> {
    override fun compare(a: Favorite, b: Favorite): Int {
        return compareValues(a.position, b.position)
    }
}
