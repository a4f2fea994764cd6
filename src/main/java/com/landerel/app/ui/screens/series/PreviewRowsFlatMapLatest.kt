/*
 * Picks the row flow for one params and batch size: category previews when the query is blank,
 * otherwise an empty result or real search results.
 */
package com.landerel.app.ui.screens.series

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class PreviewRowsFlatMapLatest(
    private val params: SeriesCatalogParams,
    private val viewModel: SeriesViewModel
) {
    suspend fun FlowCollector<Any?>.emitRows(batchSize: Int) {
        emitAll(
            if (params.query.isBlank()) {
                // Only the first batchSize provider categories are previewed, and they keep their
                // order.
                val orderedIds = params.providerCategories
                    .take(batchSize)
                    .map { it.id }

                // With no categories to preview, for example when the provider has none, the
                // empty-category rows are emitted.
                if (orderedIds.isEmpty()) {
                    flow { SeriesEmptyCategoryRows(viewModel, params).invoke(this) }
                } else {
                    PreviewLoadFlow(
                        viewModel.seriesRepository.getCategoryPreviewRows(params.providerId, orderedIds, 18),
                        orderedIds, params, batchSize, viewModel,
                    )
                }
            } else {
                // A one-character query gets the empty search flow rather than a search.
                if (params.query.length < 2) {
                    flow { EmptySearchFlow(viewModel, params).invoke(this) }
                } else {
                    flow { SearchResultsFlow(viewModel, params).invoke(this) }
                }
            }
        )
    }
}
