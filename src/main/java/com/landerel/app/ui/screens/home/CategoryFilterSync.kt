package com.landerel.app.ui.screens.home

import kotlinx.coroutines.flow.update

internal class CategoryFilterSync(
    private val model: HomeViewModel
) {
    suspend fun invoke(filters: List<String>) {
        // The saved check ignores case, but the search-query fallback needs an exact match; with
        // neither, the active filter becomes null.
        model._uiState.update { state ->
            state.copy(
                savedCategoryFilters = filters,
                // Keep the active filter if it is still saved, otherwise fall back to the current search query
                activeCategoryFilter = state.activeCategoryFilter
                    ?.takeIf { active -> filters.any { it.equals(active, ignoreCase = true) } }
                    ?: filters.firstOrNull { it == state.categorySearchQuery }
            )
        }
    }
}
