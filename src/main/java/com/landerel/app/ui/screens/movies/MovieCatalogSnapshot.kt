package com.landerel.app.ui.screens.movies

import com.landerel.domain.model.Category
import com.landerel.domain.model.Movie

/** What the library screen shows: rows by category name, the category chips with their counts. */
data class MovieCatalogSnapshot(
    val grouped: Map<String, List<Movie>>,
    val categoryNames: List<String>,
    val categoryCounts: Map<String, Int>,
    val libraryCount: Int,
    val providerCategories: List<Category>,
)
