package com.landerel.app.ui.screens.vod

import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Result
import com.landerel.domain.repository.FavoriteRepository
import kotlinx.coroutines.flow.first

// Custom groups show as categories with the id -groupId; global favorites have no group.

/** Adds the item to, or removes it from, the global favorites. */
suspend fun setVodFavorite(
    contentId: Long,
    contentType: ContentType,
    isFavorite: Boolean,
    favoriteRepository: FavoriteRepository,
) {
    if (isFavorite) {
        favoriteRepository.addFavorite(contentId, contentType)
    } else {
        favoriteRepository.removeFavorite(contentId, contentType)
    }
}

/** The category ids of the custom groups holding the item. */
private suspend fun vodGroupMemberships(
    contentId: Long,
    contentType: ContentType,
    favoriteRepository: FavoriteRepository,
): List<Long> = favoriteRepository.getAllFavorites(contentType).first()
    .filter { it.contentId == contentId && it.groupId != null }
    .map { -it.groupId!! }

/** Adds the item to, or removes it from, the custom group shown as [categoryId]; returns the new memberships. */
suspend fun updateVodGroupMembership(
    contentId: Long,
    categoryId: Long,
    contentType: ContentType,
    addToGroup: Boolean,
    favoriteRepository: FavoriteRepository,
): List<Long> {
    if (addToGroup) {
        favoriteRepository.addFavorite(contentId, contentType, -categoryId)
    } else {
        favoriteRepository.removeFavorite(contentId, contentType, -categoryId)
    }
    return vodGroupMemberships(contentId, contentType, favoriteRepository)
}

/** Creates a custom group and returns it as the category the screens show. */
suspend fun createVodGroup(
    name: String,
    contentType: ContentType,
    favoriteRepository: FavoriteRepository,
): Result<Category> = when (val result = favoriteRepository.createGroup(name, contentType)) {
    is Result.Success -> Result.Success(
        Category(id = -result.data.id, name = result.data.name, type = contentType, isVirtual = true),
    )
    is Result.Error -> result
    Result.Loading -> Result.Loading
}

/** Reads the item's favorite flag and group memberships for its dialog. */
suspend fun <T> loadVodDialogSelection(
    item: T,
    contentId: Long,
    contentType: ContentType,
    favoriteRepository: FavoriteRepository,
    applyFavoriteState: (T, Boolean) -> T,
): VodDialogSelection<T> {
    val favorites = favoriteRepository.getAllFavorites(contentType).first().filter { it.contentId == contentId }
    return VodDialogSelection(
        selectedItem = applyFavoriteState(item, favorites.any { it.groupId == null }),
        groupMemberships = favorites.mapNotNull { it.groupId }.map { -it },
    )
}

/** Sets each item's favorite flag from [favoriteIds]. */
fun <T> List<T>.markVodFavorites(
    favoriteIds: Set<Long>,
    idSelector: (T) -> Long,
    apply: (T, Boolean) -> T,
): List<T> = map { apply(it, idSelector(it) in favoriteIds) }

/** The same, for callers that pass the list as the first argument. */
@JvmName("markVodFavoritesOf")
fun <T> markVodFavorites(
    items: List<T>,
    favoriteIds: Set<Long>,
    idSelector: (T) -> Long,
    apply: (T, Boolean) -> T,
): List<T> = items.markVodFavorites(favoriteIds, idSelector, apply)

/** Stores [items]' order as the positions of the favorites list or custom group [category]. */
suspend fun <T> saveVodReorder(
    category: Category,
    items: List<T>,
    contentType: ContentType,
    favoriteRepository: FavoriteRepository,
    idSelector: (T) -> Long,
) {
    val groupId = if (category.id == FAVORITES_CATEGORY_ID) null else -category.id
    val byContentId = favoriteRepository.getAllFavorites(contentType).first()
        .filter { it.groupId == groupId }
        .associateBy { it.contentId }
    favoriteRepository.reorderFavorites(
        items.mapIndexedNotNull { index, item -> byContentId[idSelector(item)]?.copy(position = index) },
    )
}

/** The id of the virtual Favorites category (see GetCustomCategories). */
internal const val FAVORITES_CATEGORY_ID = -999L
