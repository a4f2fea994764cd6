/*
 * Adapts a per-item content-type function into an index lookup over items; an out-of-range index
 * throws.
 */
package com.landerel.app.ui.components

class ChipContentTypeFunction(
    private val contentType: (ChipRowItem) -> Any?,
    private val items: List<ChipRowItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
