/*
 * Maps a list index to its item's key; an out-of-range index throws.
 */
package com.landerel.app.ui.components

class ChipKeyFunction(
    private val key: (ChipRowItem) -> Any,
    private val items: List<ChipRowItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
