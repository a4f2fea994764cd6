package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel

/** Every row shares the same (null) content type. */
class EpgGridItemContentType(private val items: List<Channel>) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        // The value is discarded, but an out-of-range index still throws.
        items[it]
        return null
    }
}
