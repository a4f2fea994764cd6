/*
 * Keeps only one provider's channels when provId is given, then either keeps the stored numbers or
 * renumbers them.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode

fun visibleChannelsForCategory(
    channels: List<Channel>,
    mode: ChannelNumberingMode,
    provId: Long?,
): List<Channel> {
    val visible = if (provId != null) channels.filter { it.providerId == provId } else channels
    return when (mode) {
        ChannelNumberingMode.PROVIDER -> visible
        // The numbers follow the filtered order, so three visible channels become 1, 2 and 3
        // whatever their stored numbers were.
        ChannelNumberingMode.GROUP ->
            visible.mapIndexed { index, ch -> ch.copy(channelNumber = index + 1) }
    }
}
