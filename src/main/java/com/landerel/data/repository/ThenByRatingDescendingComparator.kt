/*
 * Adds a tie-breaker to a comparator: pairs the previous comparator finds equal are ordered by
 * movie rating, highest first.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie
import java.util.Comparator
import kotlin.comparisons.compareValues

private class ThenByRatingDescendingComparator<T : Pair<Movie, *>>(
    private val previousComparator: Comparator<T>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val base = previousComparator.compare(a, b)
        return if (base != 0) {
            base
        } else {
            // Passing b before a reverses the natural order, so higher ratings sort first.
            compareValues(b.first.rating, a.first.rating)
        }
    }
}
