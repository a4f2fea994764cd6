/*
 * Restarts preview loading for each new catalog params value. It resets the shared batch size,
 * then follows that size with transformLatest, so each size change cancels the row load in
 * progress and starts a new one.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal class PreviewBatchTransform(
    private val viewModel: MoviesViewModel,
) : suspend (FlowCollector<MoviesViewModel.PreviewLoadResult>, MovieCatalogParams) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<MoviesViewModel.PreviewLoadResult>,
        value: MovieCatalogParams,
    ) {
        // Each new catalog starts again from the initial preview batch size.
        viewModel._previewBatchSize.value = MoviesViewModel.PREVIEW_BATCH_SIZE
        collector.emitAll(
            viewModel._previewBatchSize.transformLatest(
                PreviewRowsTransform(value, viewModel),
            ),
        )
    }
}
