/*
 * Pairs the guide's chosen channels with the set of favorite channel ids.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel

data class GuideChannelSelection(
    val channels: List<Channel>,
    val favoriteChannelIds: Set<Long>
)
