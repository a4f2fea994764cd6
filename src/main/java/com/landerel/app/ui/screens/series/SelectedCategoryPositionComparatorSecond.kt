/*
 * A file-private comparator that orders favorites by ascending position; ties compare as equal.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Favorite

private object SelectedCategoryPositionComparatorSecond : Comparator<Favorite> {
    override fun compare(a: Favorite, b: Favorite): Int {
        return compareValues(a.position, b.position)
    }
}
