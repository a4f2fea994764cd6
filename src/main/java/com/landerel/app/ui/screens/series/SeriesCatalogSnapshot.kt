package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Category
import com.landerel.domain.model.Series

/** What the library screen shows: rows by category name, the category chips with their counts. */
data class SeriesCatalogSnapshot(
    val grouped: Map<String, List<Series>>,
    val categoryNames: List<String>,
    val categoryCounts: Map<String, Int>,
    val libraryCount: Int,
    val providerCategories: List<Category>,
)
