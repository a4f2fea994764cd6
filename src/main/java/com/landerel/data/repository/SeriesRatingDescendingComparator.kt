/*
 * Orders series by rating, highest first, by swapping the compared arguments.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Series

internal class SeriesRatingDescendingComparator : Comparator<Series> {
    override fun compare(a: Series, b: Series): Int =
        compareValues(b.rating, a.rating)
}
