package com.landerel.app.ui.screens.settings.parental

/**
 * Returns null for every item, so lazy items fall back to position-based keys.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
