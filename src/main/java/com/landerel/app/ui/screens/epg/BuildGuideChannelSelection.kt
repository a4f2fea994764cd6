/*
 * Chooses the guide's channels by dropping hidden categories, and collects favourite content ids
 * into a set so duplicate favourites collapse.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Favorite

internal fun buildGuideChannelSelection(
    preferredChannels: List<Channel>,
    favorites: List<Favorite>,
    request: GuideBaseRequest
): GuideChannelSelection {
    val favoriteChannelIds = favorites.map { it.contentId }.toSet()
    // Keeps the order of preferredChannels; with hiddenCategoryIds {3}, every channel whose
    // categoryId is 3 is removed.
    val visibleChannels = preferredChannels.filterNot { it.categoryId in request.hiddenCategoryIds }
    return GuideChannelSelection(
        channels = visibleChannels,
        favoriteChannelIds = favoriteChannelIds
    )
}
