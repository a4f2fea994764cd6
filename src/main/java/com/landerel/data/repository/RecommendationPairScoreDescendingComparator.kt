/*
 * Orders (movie, score) pairs by the Double score, highest first; for example, 0.9 sorts before
 * 0.4.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationPairScoreDescendingComparator<T> : Comparator<Pair<Movie, Double>> {
    override fun compare(a: Pair<Movie, Double>, b: Pair<Movie, Double>): Int =
        compareValues(b.second, a.second)
}
