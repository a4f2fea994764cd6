/*
 * Picks the preview-row flow for one batch size. A blank query loads category previews, a
 * one-character query gets the empty-search flow, and longer queries get search results.
 */
package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Movie
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class PreviewRowsTransform(
    private val params: MovieCatalogParams,
    private val viewModel: MoviesViewModel,
) : suspend (FlowCollector<MoviesViewModel.PreviewLoadResult>, Int) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<MoviesViewModel.PreviewLoadResult>,
        value: Int,
    ) {
        val visibleCount = value
        collector.emitAll(
            if (params.query.isBlank()) {
                // Only the first visibleCount provider categories get preview rows; with 40
                // categories and a size of 10, the first 10 ids are requested in catalog order.
                val orderedCategoryIds = params.providerCategories
                    .take(visibleCount)
                    .map { it.id }
                // No categories, or a size of zero, goes to the empty-rows flow without querying
                // the repository.
                if (orderedCategoryIds.isEmpty()) {
                    flow { MovieEmptyCategoryRows(viewModel, params)(this) }
                } else {
                    // Each requested category returns at most 18 movies.
                    val categoryPreviewRows = viewModel.movieRepository.getCategoryPreviewRows(
                        providerId = params.providerId,
                        categoryIds = orderedCategoryIds,
                        limitPerCategory = 18,
                    )
                    PreviewLoadFlow(
                        categoryPreviewRows,
                        orderedCategoryIds,
                        params,
                        visibleCount,
                        viewModel,
                    )
                }
            } else if (params.query.length < 2) {
                // A non-blank query shorter than two characters does not search.
                flow { EmptySearchFlow(viewModel, params)(this) }
            } else {
                flow { SearchResultsFlow(viewModel, params)(this) }
            },
        )
    }
}
