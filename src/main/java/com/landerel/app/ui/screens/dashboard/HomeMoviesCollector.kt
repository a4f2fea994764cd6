/*
 * Shapes each emitted movie list into a home shelf: movies the view model hides are dropped, and
 * the rest are sorted freshest first and cut to SHELF_SIZE.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector

internal class HomeMoviesCollector(
    private val downstream: FlowCollector<List<Movie>>,
    private val viewModel: DashboardViewModel,
) : FlowCollector<List<Movie>> {
    override suspend fun emit(value: List<Movie>) {
        // Filtering comes before take, so hidden movies never use up shelf slots.
        downstream.emit(
            value
                .filterNot(viewModel::shouldHideVodFromHome)
                .sortedWith(MovieFreshnessComparator(viewModel))
                .take(SHELF_SIZE),
        )
    }
}
