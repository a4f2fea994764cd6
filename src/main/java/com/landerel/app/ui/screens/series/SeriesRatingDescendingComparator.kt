/*
 * Orders series by rating, highest first, by comparing the second series' rating against the
 * first.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

import java.util.Comparator

class SeriesRatingDescendingComparator : Comparator<Series> {
    override fun compare(
        a: Series?,
        b: Series?,
    ): Int {
        val secondRating = requireNotNull(b).rating
        val firstRating = requireNotNull(a).rating
        // The swapped arguments give the descending order.
        return compareValues(secondRating, firstRating)
    }
}
