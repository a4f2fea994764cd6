/*
 * Turns each map of preview rows keyed by category id into a preview catalog result and forwards
 * it downstream.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.FlowCollector

internal class PreviewLoadCollector(
    private val collector: FlowCollector<MoviesViewModel.PreviewLoadResult>,
    private val categoryIds: List<Long>,
    private val params: MovieCatalogParams,
    private val batchSize: Int,
    private val viewModel: MoviesViewModel
) : FlowCollector<Map<Long, List<VodItem>>> {
    override suspend fun emit(collected: Map<Long, List<VodItem>>) {
        // Loading stays true until any requested category has a non-empty row list; a missing key
        // counts as empty.
        val isEmpty = categoryIds.all { collected[it].isNullOrEmpty() }
        // More rows remain when provider categories outnumber the batch, e.g. 25 categories with a
        // batch of 10.
        val canLoadMore = params.providerCategories.size > batchSize
        val snapshot = viewModel.buildPreviewCatalog(params, collected)
        collector.emit(
            MoviesViewModel.PreviewLoadResult(
                snapshot = snapshot,
                isLoadingPreviewRows = isEmpty,
                hasMorePreviewRows = canLoadMore
            )
        )
    }
}
