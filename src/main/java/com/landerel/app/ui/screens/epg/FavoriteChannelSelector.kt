/*
 * Picks which channels the guide shows, narrowing them to favorites when request.favoritesOnly is
 * set and preferring the healthy list over the by-number list.
 */
package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Favorite

internal class FavoriteChannelSelector(
    private val request: GuideBaseRequest,
) {
    suspend operator fun invoke(
        channelsByNumber: List<Channel>,
        healthyChannels: List<Channel>,
        favorites: List<Favorite>,
    ): List<Channel> {
        // A set makes each membership check cheap and drops duplicate ids, so with no favorites
        // the favorites-only result is empty.
        val ids = favorites.map { it.contentId }.toSet()
        // Prefer healthy channels; fall back to all channels by number when none qualify.
        return if (request.favoritesOnly) {
            healthyChannels
                .filter { it.id in ids }
                .ifEmpty { channelsByNumber.filter { it.id in ids } }
        } else {
            healthyChannels.ifEmpty { channelsByNumber }
        }
    }
}
