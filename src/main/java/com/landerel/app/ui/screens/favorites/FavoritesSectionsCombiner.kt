/*
 * Emits the combined section values as a list, dropping every section that has no items while
 * keeping the order of the rest.
 */
package com.landerel.app.ui.screens.favorites

import kotlinx.coroutines.flow.FlowCollector

private class FavoritesSectionsCombiner {
    suspend operator fun invoke(
        collector: FlowCollector<List<FavoriteSectionUiModel>>,
        values: Array<FavoriteSectionUiModel>,
    ) {
        collector.emit(values.toList().filter { it.items.isNotEmpty() })
    }
}
