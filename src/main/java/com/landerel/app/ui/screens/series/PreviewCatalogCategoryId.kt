/*
 * Extracts a series' nullable category id as a reusable function value.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal val previewCatalogCategoryId: (Series) -> Long? = Series::categoryId
