package com.landerel.app.ui.screens.movies

// Default per-item lambda of the grid's items() call: always yields null.
object VodClassicItemsNullContentType : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored; every item maps to null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
