/*
 * Returns null as the content type for every item, whatever it is.
 */
package com.landerel.app.ui.screens.dashboard

internal object NullContentTypeSelector : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
