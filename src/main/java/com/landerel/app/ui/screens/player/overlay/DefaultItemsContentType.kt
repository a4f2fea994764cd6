package com.landerel.app.ui.screens.player.overlay

/** Default content type for list items: always null. */
internal object DefaultItemsContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every item shares the same null content type.
     */
    override fun invoke(item: Any?): Any? = null
}
