/*
 * Turns a per-series contentType function into the index-based form that lazy lists and grids
 * expect, looking up each index in items.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

class SeriesVodClassicContentTypeLookup(
    private val contentType: (Series) -> Any?,
    private val items: kotlin.collections.List<Series>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
