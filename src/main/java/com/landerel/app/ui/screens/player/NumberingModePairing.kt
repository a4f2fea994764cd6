/*
 * Pairs the numbering mode with the channel list, mode first, in the shape RecentChannelsCollector
 * destructures.
 */
package com.landerel.app.ui.screens.player

import com.landerel.domain.model.Channel
import com.landerel.domain.model.ChannelNumberingMode

internal suspend fun pairWithNumberingMode(
    channels: List<Channel>,
    numberingMode: ChannelNumberingMode
): Pair<ChannelNumberingMode, List<Channel>> = numberingMode to channels
