/*
 * Adds a tie-breaker to a comparator: pairs the previous comparator finds equal are ordered by the
 * repository's release score, highest first.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie
import java.util.Comparator
import kotlin.comparisons.compareValues

private class ThenByReleaseScoreComparator<T : Pair<Movie, *>>(
    private val previousComparator: Comparator<T>,
    private val repository: MovieRepositoryImpl,
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val base = previousComparator.compare(a, b)
        return if (base != 0) {
            base
        } else {
            // Arguments are swapped to sort in descending order, and both scores are computed
            // again on every tie.
            compareValues(repository.movieReleaseScore(b.first), repository.movieReleaseScore(a.first))
        }
    }
}
