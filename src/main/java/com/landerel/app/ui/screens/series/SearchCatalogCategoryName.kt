/*
 * A function value returning a series' category name, which may be null.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal val searchCatalogCategoryName: (Series) -> String? = Series::categoryName
