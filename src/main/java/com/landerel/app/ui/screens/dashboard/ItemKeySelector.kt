package com.landerel.app.ui.screens.dashboard

private class ItemKeySelector(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * The index must be within items, else IndexOutOfBoundsException is thrown before key runs.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
