/*
 * Swaps the arguments to compareValues, so scores 9 and 4 put the 9 first; both scores are fetched
 * again on every comparison.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Movie

// Orders movies by freshness score, freshest first.
internal class MovieFreshnessComparator(
    private val viewModel: DashboardViewModel,
) : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int =
        compareValues(viewModel.movieFreshnessScore(b), viewModel.movieFreshnessScore(a))
}
