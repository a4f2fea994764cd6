/*
 * Keeps the base comparator's order and, only on a tie, puts the movie with the higher
 * repo.movieReleaseScore first.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

private class RecommendationLambdaReleaseScoreThenComparator<T>(
    private val baseComparator: Comparator<Movie>,
    private val repo: MovieRepositoryImpl,
) : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(repo.movieReleaseScore(b), repo.movieReleaseScore(a))
}
