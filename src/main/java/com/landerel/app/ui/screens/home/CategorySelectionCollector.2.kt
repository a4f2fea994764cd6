package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategorySelectionCollector(private val viewModel: HomeViewModel) : FlowCollector<CategorySelectionContext> {
	override suspend fun emit(selectionContext: CategorySelectionContext) {
		val categories = selectionContext.categories
		// hiddenCategoryIds is cleared on every new category list.
		viewModel._uiState.update { state ->
			state.copy(
				categories = categories,
				error = null,
				isLoading = false,
				hiddenCategoryIds = emptySet()
			)
		}

		// Auto-select first category if none selected, or if current selection no longer exists
		val currentState = viewModel._uiState.value
		// Favorites (-999) is preferred over the first category; with an empty list nothing is
		// selected.
		if (currentState.selectedCategory == null && categories.isNotEmpty()) {
			val favorites = categories.find { it.id == -999L }
			if (favorites != null) {
				viewModel.selectCategory(favorites)
			} else {
				viewModel.selectCategory(categories.first())
			}
		} else if (currentState.selectedCategory != null) {
			// If existing selection not present in new categories, pick appropriate fallback
			val exists = categories.any { it.id == currentState.selectedCategory!!.id }
			// A vanished selection is replaced; if the new list is empty, the stale selection
			// stays.
			if (!exists) {
				val favorites = categories.find { it.id == -999L }
				if (favorites != null) viewModel.selectCategory(favorites)
				else if (categories.isNotEmpty()) viewModel.selectCategory(categories.first())
			}
		}
	}
}
