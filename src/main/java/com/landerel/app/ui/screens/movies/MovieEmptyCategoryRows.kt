/*
 * Emits one preview catalog from the parameters with no preview rows for any category, reporting
 * preview loading as finished and no further rows to load.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector

/** Emits the preview catalog built without any preloaded preview rows. */
internal class MovieEmptyCategoryRows(private val viewModel: MoviesViewModel, private val params: MovieCatalogParams) {
    suspend operator fun invoke(collector: FlowCollector<MoviesViewModel.PreviewLoadResult>): Unit {
        val snapshot = viewModel.buildPreviewCatalog(params, previewRowsByCategoryId = emptyMap())
        collector.emit(MoviesViewModel.PreviewLoadResult(snapshot = snapshot, isLoadingPreviewRows = false, hasMorePreviewRows = false))
    }
}
