/*
 * When the base comparator ties, falls back to repo.movieReleaseScore with the arguments swapped,
 * so the higher release score sorts first.
 */
package com.landerel.data.repository

import com.landerel.domain.model.Movie

internal class MovieThenByReleaseScoreComparator<T>(
    private val baseComparator: Comparator<Movie>,
    private val repo: MovieRepositoryImpl,
) : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int =
        baseComparator.compare(a, b).takeIf { it != 0 }
            ?: compareValues(repo.movieReleaseScore(b), repo.movieReleaseScore(a))
}
