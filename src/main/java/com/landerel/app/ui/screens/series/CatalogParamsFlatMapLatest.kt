/*
 * For each new catalog params, restarts from the default preview batch size and emits the rows
 * built for the current batch size.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal class CatalogParamsFlatMapLatest(
    private val viewModel: SeriesViewModel
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun FlowCollector<Any?>.emitForParams(params: SeriesCatalogParams) {
        // Reset the preview batch size for the new catalog params.
        viewModel._previewBatchSize.value = SeriesViewModel.PREVIEW_BATCH_SIZE

        // transformLatest cancels rows still being built for an older batch size whenever
        // _previewBatchSize changes.
        emitAll(
            viewModel._previewBatchSize
                .transformLatest<Int, Any?> { batchSize ->
                    PreviewRowsFlatMapLatest(params, viewModel).run { emitRows(batchSize) }
                }
        )
    }
}
