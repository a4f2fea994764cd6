package com.landerel.app.ui.screens.dashboard

private class ItemContentTypeSelector(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * The index must be within items, else IndexOutOfBoundsException; null results from
     * contentType pass through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
