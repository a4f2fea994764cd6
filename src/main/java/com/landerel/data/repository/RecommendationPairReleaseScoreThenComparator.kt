/*
 * Orders (movie, score) pairs by the base comparator and, on a tie, by repo.movieReleaseScore of
 * each pair's movie, with the higher score first.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationPairReleaseScoreThenComparator<T>(
    private val baseComparator: Comparator<Pair<Movie, Double>>,
    private val repo: MovieRepositoryImpl,
) : Comparator<Pair<Movie, Double>> {
    override fun compare(a: Pair<Movie, Double>, b: Pair<Movie, Double>): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(repo.movieReleaseScore(b.first), repo.movieReleaseScore(a.first))
}
