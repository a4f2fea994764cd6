package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.first

/** Rewrites favorite positions so they follow the order of [currentList]. */
internal suspend fun HomeViewModel.moveChannelFavorites(
    currentCategory: Category,
    currentList: List<Channel>
) {
    // The Favorites category reads all live favorites; other categories use the negated id as group id.
    val groupId = if (currentCategory.id == HomeViewModel.FAVORITES_ID) null else -currentCategory.id
    // first() takes one snapshot of the favorites instead of observing them.
    val existing = (if (groupId == null) favoriteRepository.getFavorites(ContentType.LIVE) else favoriteRepository.getFavoritesByGroup(groupId)).first()
    val favoritesByChannelId = existing.associateBy { it.contentId }
    // Channels without a favorite are skipped, so positions run 0..n-1 with no gaps: three
    // favorites shown in this order get 0, 1, 2.
    val reordered = currentList.mapNotNull { ch -> favoritesByChannelId[ch.id] }.mapIndexed { idx, fav -> fav.copy(position = idx) }
    favoriteRepository.reorderFavorites(reordered)
}
