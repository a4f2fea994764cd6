/*
 * Adapts a key function of index and channel into a key lookup by index alone.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel

class EpgGridItemKey(private val key: (Int, Channel) -> Any, private val items: List<Channel>) : Function1<Int, Any> {
    override fun invoke(it: Int): Any = key(it, items[it])
}
