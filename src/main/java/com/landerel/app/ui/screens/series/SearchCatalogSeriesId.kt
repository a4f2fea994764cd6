/*
 * A function value returning a series' id as a non-null Long.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

internal val searchCatalogSeriesId: (Series) -> Long = Series::id
