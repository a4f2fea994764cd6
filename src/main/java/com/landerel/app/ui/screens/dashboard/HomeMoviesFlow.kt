/*
 * Wraps a movie list flow so collectors receive the shelf built by HomeMoviesCollector; each
 * collect starts its own collection of the source.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeMoviesFlow(
    private val source: Flow<List<Movie>>,
    private val viewModel: DashboardViewModel,
) : Flow<List<Movie>> {
    override suspend fun collect(collector: FlowCollector<List<Movie>>) {
        source.collect(HomeMoviesCollector(collector, viewModel))
    }
}
