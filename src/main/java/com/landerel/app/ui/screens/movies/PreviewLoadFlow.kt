/*
 * Turns an upstream flow of maps from Long keys to VodItem lists into a flow of preview load
 * results. Each collection collects the upstream afresh. Every map goes through a new
 * PreviewLoadCollector, which holds the category ids, catalog params, batch size and view model.
 */
package com.landerel.app.ui.screens.movies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreviewLoadFlow(
    private val upstream: Flow<Map<Long, List<VodItem>>>,
    private val categoryIds: List<Long>,
    private val params: MovieCatalogParams,
    private val batchSize: Int,
    private val viewModel: MoviesViewModel
) : Flow<MoviesViewModel.PreviewLoadResult> {
    override suspend fun collect(collector: FlowCollector<MoviesViewModel.PreviewLoadResult>) {
        upstream.collect(PreviewLoadCollector(collector, categoryIds, params, batchSize, viewModel))
    }
}
