/*
 * Orders favorites by ascending position; equal positions compare as zero.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Favorite

internal class FavoritePositionComparator : Comparator<Favorite> {
    override fun compare(a: Favorite, b: Favorite): Int = compareValues(a.position, b.position)
}
