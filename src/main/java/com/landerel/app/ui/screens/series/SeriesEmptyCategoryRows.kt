/*
 * Emits one finished preview result at once: the catalog is built from the parameters with an
 * empty map, with no more rows and nothing loading.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesEmptyCategoryRows(
    private val viewModel: SeriesViewModel,
    private val params: SeriesCatalogParams
) {
    suspend fun invoke(collector: FlowCollector<SeriesViewModel.PreviewLoadResult>) {
        val snapshot = viewModel.buildPreviewCatalog(params, emptyMap())
        collector.emit(SeriesViewModel.PreviewLoadResult(
            snapshot = snapshot,
            hasMorePreviewRows = false,
            isLoadingPreviewRows = false
        ))
    }
}
