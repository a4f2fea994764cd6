/*
 * Acts as a flow body for one category request: it loads that category's items through the view
 * model and emits the single resulting snapshot.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector

internal class CategoryItemsFlow(
    private val model: SeriesViewModel,
    private val request: SelectedSeriesCategoryRequest,
) : suspend (FlowCollector<SelectedSeriesCategorySnapshot>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SelectedSeriesCategorySnapshot>) {
        collector.emit(
            model.loadSelectedCategoryItems(request)
        )
    }
}
