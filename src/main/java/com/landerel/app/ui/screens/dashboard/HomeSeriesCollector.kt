/*
 * Shapes each emitted series list into a home shelf: series the view model hides are dropped, and
 * the rest are sorted freshest first and cut to SHELF_SIZE.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Series
import kotlinx.coroutines.flow.FlowCollector

internal class HomeSeriesCollector(
    private val downstream: FlowCollector<List<Series>>,
    private val viewModel: DashboardViewModel,
) : FlowCollector<List<Series>> {
    override suspend fun emit(value: List<Series>) {
        // Filtering comes before take, so hidden series never use up shelf slots.
        downstream.emit(
            value
                .filterNot(viewModel::shouldHideVodFromHome)
                .sortedWith(SeriesFreshnessComparator(viewModel))
                .take(SHELF_SIZE),
        )
    }
}
