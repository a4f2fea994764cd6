/*
 * Carries loaded series with their loaded and total counts and whether more remain.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

data class SelectedSeriesCategorySnapshot(
    val items: List<Series>,
    val loadedCount: Int,
    val totalCount: Int,
    val canLoadMore: Boolean,
)
