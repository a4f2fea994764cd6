/*
 * Adapts a per-item contentType function to an index-based one by looking up items[index].
 */
package com.landerel.app.ui.screens.movies

class VodClassicItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
