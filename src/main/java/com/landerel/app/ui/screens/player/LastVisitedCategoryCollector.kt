package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Category
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the combined category list and the resolved last-visited
 * [Category] to the view model's state.
 */
internal class LastVisitedCategoryCollector(private val viewModel: PlayerViewModel) : FlowCollector<Pair<List<Category>, Category?>> {
    override suspend fun emit(value: Pair<List<Category>, Category?>) {
        val (all, lastVisited) = value
        // The list is set before the last-visited category, so a reader of the new category also
        // finds it in the list.
        viewModel.availableCategoriesFlow.value = all
        viewModel._lastVisitedCategory.value = lastVisited
    }
}
