/*
 * Wraps a flow of favorite lists so that collecting it maps each list to one all-favorites section
 * through FavoritesSectionMapCollector, re-collecting upstream each time.
 */
package com.landerel.app.ui.screens.favorites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class FavoritesSectionFlow(
    private val upstream: Flow<List<FavoriteUiModel>>,
    private val viewModel: FavoritesViewModel
) : Flow<FavoriteSectionUiModel> {

    override suspend fun collect(collector: FlowCollector<FavoriteSectionUiModel>) {
        upstream.collect(
            FavoritesSectionMapCollector(collector, viewModel)
        )
    }
}
