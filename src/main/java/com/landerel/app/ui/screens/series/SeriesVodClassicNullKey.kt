package com.landerel.app.ui.screens.series

object SeriesVodClassicNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so the lazy grid keys items by position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
