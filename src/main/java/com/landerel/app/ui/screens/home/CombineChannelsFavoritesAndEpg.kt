/*
 * Bundles the three inputs into a Triple unchanged, in the shape applyChannelFavorites
 * destructures. No filtering or merging happens here.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.Program

internal fun combineChannelsFavoritesAndEpg(
    channels: List<Channel>,
    favorites: List<Favorite>,
    epgProgramMap: Map<String, Program>,
): Triple<List<Channel>, List<Favorite>, Map<String, Program>> {
    return Triple(channels, favorites, epgProgramMap)
}
