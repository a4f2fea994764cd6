/*
 * Extracts a series' non-null id as a reusable function value.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal val previewCatalogSeriesId: (Series) -> Long = Series::id
