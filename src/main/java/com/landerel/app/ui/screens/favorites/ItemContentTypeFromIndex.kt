/*
 * Adapts an item-to-content-type function into a lookup by index over a fixed list.
 */
package com.landerel.app.ui.screens.favorites

internal class ItemContentTypeFromIndex(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * idx must be within items' bounds, or the list access throws.
     */
    override fun invoke(idx: Int): Any? = contentType.invoke(items[idx])
}
