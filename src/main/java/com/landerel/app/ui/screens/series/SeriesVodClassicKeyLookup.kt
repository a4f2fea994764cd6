/*
 * Turns a per-series key function into an index-based lookup by reading items at the given index.
 */
package com.landerel.app.ui.screens.series

import com.landerel.domain.model.Series

class SeriesVodClassicKeyLookup(
    private val key: (Series) -> Any,
    private val items: kotlin.collections.List<Series>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
