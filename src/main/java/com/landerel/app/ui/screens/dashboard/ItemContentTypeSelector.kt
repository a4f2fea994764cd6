/*
 * Looks up items[index] and returns its content type, so an out-of-range index throws.
 */
package com.landerel.app.ui.screens.dashboard

internal class ItemContentTypeSelector<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
