/*
 * Sorts (movie, score) pairs so the larger Double score comes first, without comparing the movies
 * themselves.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RelatedScoreDescendingComparator<T> : Comparator<Pair<Movie, Double>> {
    override fun compare(a: Pair<Movie, Double>, b: Pair<Movie, Double>): Int =
        compareValues(b.second, a.second)
}
