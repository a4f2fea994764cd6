package com.landerel.app.ui.screens.settings.parental

/**
 * Returns null for every item, so all lazy items share one content type.
 */
internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
