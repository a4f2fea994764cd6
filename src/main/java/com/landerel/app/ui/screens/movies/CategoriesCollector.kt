package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Category

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores each emitted category list in the UI state. */
internal class CategoriesCollector(private val viewModel: MoviesViewModel) : FlowCollector<List<Category>> {
    /**
     * Replaces the whole category list on every emission, so an empty list clears it.
     */
    override suspend fun emit(value: List<Category>) = viewModel._uiState.update { state -> state.copy(categories = value) }
}
