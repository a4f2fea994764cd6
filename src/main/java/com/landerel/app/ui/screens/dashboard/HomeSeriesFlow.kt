/*
 * Wraps a series list flow so collectors receive the shelf built by HomeSeriesCollector; each
 * collect starts its own collection of the source.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeSeriesFlow(
    private val source: Flow<List<Series>>,
    private val viewModel: DashboardViewModel,
) : Flow<List<Series>> {
    override suspend fun collect(collector: FlowCollector<List<Series>>) {
        source.collect(HomeSeriesCollector(collector, viewModel))
    }
}
