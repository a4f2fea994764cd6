/*
 * Collects favorite content ids into a set. When the request asks for favorites only, it keeps
 * just the channels whose id is in that set, in their original order. The set is returned in both
 * cases.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Favorite

internal fun selectGuideChannels(
    request: GuideBaseRequest,
    channels: List<Channel>,
    favorites: List<Favorite>
): GuideChannelSelection {
    val favoriteIds = favorites.map { it.contentId }.toSet()
    val selected = if (request.favoritesOnly) {
        channels.filter { favoriteIds.contains(it.id) }
    } else {
        channels
    }
    return GuideChannelSelection(
        channels = selected,
        favoriteChannelIds = favoriteIds
    )
}
