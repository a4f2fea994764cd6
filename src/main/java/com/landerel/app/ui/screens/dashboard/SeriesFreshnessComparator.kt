/*
 * Swaps the arguments to compareValues, so scores 9 and 4 put the 9 first; both scores are fetched
 * again on every comparison.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Series

// Orders series by freshness score, freshest first.
internal class SeriesFreshnessComparator(
    private val viewModel: DashboardViewModel,
) : Comparator<Series> {
    override fun compare(a: Series, b: Series): Int =
        compareValues(viewModel.seriesFreshnessScore(b), viewModel.seriesFreshnessScore(a))
}
