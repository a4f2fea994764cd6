/*
 * Chooses which category the home screen shows whenever a new CategorySelectionContext arrives. It
 * first writes the categories, pins and last visited category into the view model's UI state and
 * clears loading and error. It then picks a selection: a pending preferred category wins and is
 * consumed, an empty selection falls back through a fixed order, and an existing selection is
 * refreshed or replaced if it vanished.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CategorySelectionCollector(
    private val viewModel: HomeViewModel
) : FlowCollector<CategorySelectionContext> {
    override suspend fun emit(value: CategorySelectionContext) {
        val cats: List<Category> = value.categories
        val defaultCategoryId = value.defaultCategoryId
        // Read before the state update; the preferred id is cleared only once it is applied, so it
        // stays pending until a matching category shows up in a later list.
        val preferredInitialCategoryId = viewModel._preferredInitialCategoryId.value
        val lastVisitedCategoryId = value.lastVisitedCategoryId
        // The Recent category is never reported as last visited.
        val lastVisitedCategory = lastVisitedCategoryId?.let { id ->
            cats.find { it.id == id && it.id != HomeViewModel.RECENT_ID }
        }
        viewModel._uiState.update {
            it.copy(
                categories = cats,
                errorMessage = null,
                isLoading = false,
                hiddenCategoryIds = emptySet(),
                lastVisitedCategory = lastVisitedCategory,
                pinnedCategoryIds = value.pinnedCategoryIds
            )
        }
        
        // Read after the update above, so it holds the selection from before this emission
        // alongside the new list.
        val currentSelected = viewModel._uiState.value.selectedCategory
        
        val preferredCategory = preferredInitialCategoryId?.let { id ->
            cats.find { it.id == id }
        }
        // When the preferred category is already selected, the preferred id is left set and
        // control falls through to the refresh branch below.
        if (preferredCategory != null && currentSelected?.id != preferredCategory.id) {
            viewModel._preferredInitialCategoryId.value = null
            viewModel.selectCategory(preferredCategory)
        } else if (currentSelected == null && cats.isNotEmpty()) {
            // Fallback order is the default category, the last visited one, then Favorites, then the first category.
            val defaultCategory = defaultCategoryId?.let { id -> cats.find { it.id == id } }
            val favoritesCategory = cats.find { it.id == HomeViewModel.FAVORITES_ID }
            
            when {
                defaultCategory != null -> viewModel.selectCategory(defaultCategory)
                lastVisitedCategory != null -> viewModel.selectCategory(lastVisitedCategory)
                favoritesCategory != null -> viewModel.selectCategory(favoritesCategory)
                else -> viewModel.selectCategory(cats.first())
            }
        } else if (currentSelected != null) {
            val stillExists = cats.find { it.id == currentSelected.id }
            if (stillExists != null) {
                // Same id but an unequal object means the list carries a newer copy, which
                // replaces the old one in state without going through selectCategory.
                if (stillExists != currentSelected) {
                    viewModel._uiState.update { state ->
                        state.copy(selectedCategory = stillExists)
                    }
                }
            } else {
                // Unlike the empty-selection path, the last visited category is not tried here,
                // and if the list is empty nothing is selected and the old selection remains.
                val defaultCategory = defaultCategoryId?.let { id -> cats.find { it.id == id } }
                val favoritesCategory = cats.find { it.id == HomeViewModel.FAVORITES_ID }
                
                when {
                    defaultCategory != null -> viewModel.selectCategory(defaultCategory)
                    favoritesCategory != null -> viewModel.selectCategory(favoritesCategory)
                    cats.isNotEmpty() -> viewModel.selectCategory(cats.first())
                }
            }
        }
    }
}
