/*
 * Adapts an item-based contentType function to index lookups by passing items[index] to it.
 */
package com.landerel.app.ui.screens.player.overlay

internal class ItemsContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
