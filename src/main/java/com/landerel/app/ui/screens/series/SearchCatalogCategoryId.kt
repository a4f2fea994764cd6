/*
 * A function value returning a series' category id, which may be null.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal val searchCatalogCategoryId: (Series) -> Long? = Series::categoryId
