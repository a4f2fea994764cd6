/*
 * Maps a list index to the key of items[index], so an out-of-range index throws.
 */
package com.landerel.app.ui.screens.dashboard

internal class ItemKeySelector<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
