/*
 * Turns a list index into a key by passing the index and its item to key.
 */
package com.landerel.app.ui.screens.player.overlay

internal class IndexedItemsKeyMapper(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
