/*
 * Content-type function that returns null for any item it receives.
 */
package com.landerel.app.ui.screens.favorites

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
