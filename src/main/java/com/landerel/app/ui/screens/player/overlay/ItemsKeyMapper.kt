/*
 * Adapts an item-based key function to index lookups, passing items[index] to key.
 */
package com.landerel.app.ui.screens.player.overlay

internal class ItemsKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
