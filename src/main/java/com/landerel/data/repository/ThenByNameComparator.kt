/*
 * Adds a tie-breaker to a comparator: pairs the previous comparator finds equal are ordered by
 * movie name ascending, ignoring case.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie
import java.util.Comparator
import kotlin.comparisons.compareValues

private class ThenByNameComparator<T : Pair<Movie, *>>(
    private val previousComparator: Comparator<T>,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val base = previousComparator.compare(a, b)
        return if (base != 0) {
            base
        } else {
            // Lowercasing both names makes names that differ only in case tie.
            compareValues(a.first.name.lowercase(), b.first.name.lowercase())
        }
    }
}
