/*
 * Maps a list index to a null content type, reading that item first.
 */
package com.landerel.app.ui.screens.player.overlay

internal class IndexedDefaultContentType(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
