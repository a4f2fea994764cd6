/*
 * Runs CategoryItemsFlow for the given request as the body of a new flow, and suspends while
 * forwarding all of its values to the receiving collector.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class SelectedSeriesCategoryTransform(private val viewModel: SeriesViewModel) {
    suspend fun FlowCollector<Any?>.invoke(request: SelectedSeriesCategoryRequest) {
        emitAll(flow(CategoryItemsFlow(viewModel, request)))
    }
}
