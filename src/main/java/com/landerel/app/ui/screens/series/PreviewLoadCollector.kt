/*
 * Turns each map of loaded series per category id into a PreviewLoadResult, rebuilding the preview
 * rows through the view model and passing them downstream with two flags.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector

internal class PreviewLoadCollector(
    private val downstream: FlowCollector<SeriesViewModel.PreviewLoadResult>,
    private val categoryIds: List<Long>,
    private val params: SeriesCatalogParams,
    private val batchSize: Int,
    private val model: SeriesViewModel,
) : FlowCollector<Map<Long, List<com.landerel.domain.model.SeriesItem>>> {
    override suspend fun emit(value: Map<Long, List<com.landerel.domain.model.SeriesItem>>) {
        // True when none of the requested categories has any loaded items yet.
        val allCategoriesEmpty = categoryIds.all { categoryId ->
            value[categoryId].isNullOrEmpty()
        }
        val updatedRows = model.buildPreviewCatalog(params, value)
        // The last flag is true when the provider has more categories than one batch, e.g. 25 with
        // batchSize 20; the empty flag is also true when categoryIds is empty.
        downstream.emit(
            SeriesViewModel.PreviewLoadResult(
                updatedRows,
                allCategoriesEmpty,
                params.providerCategories.size > batchSize,
            )
        )
    }
}
