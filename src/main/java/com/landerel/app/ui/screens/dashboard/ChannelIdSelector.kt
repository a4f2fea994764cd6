/*
 * Maps a channel to its id, the key shape ItemKeySelector expects.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Channel

internal object ChannelIdSelector : (Channel) -> Any {
    override fun invoke(item: Channel): Any = item.id
}
