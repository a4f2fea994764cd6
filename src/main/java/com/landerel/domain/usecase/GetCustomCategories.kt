package com.landerel.domain.usecase

import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import com.landerel.domain.repository.FavoriteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import javax.inject.Inject

/** Favourites id; a custom group's category id is minus the group id. */
private const val FAVORITES_CATEGORY_ID = -999L

/**
 * The virtual categories of one content type: Favorites first, then the custom groups in their
 * order, each with its item count.
 */
class GetCustomCategories @Inject constructor(
    private val favoriteRepository: FavoriteRepository
) {
    operator fun invoke(contentType: ContentType): Flow<List<Category>> =
        combine(
            favoriteRepository.getGroups(contentType),
            favoriteRepository.getAllFavorites(contentType)
        ) { groups, favorites ->
            val countByGroup = favorites.groupingBy { it.groupId }.eachCount()
            listOf(
                Category(
                    id = FAVORITES_CATEGORY_ID,
                    name = "Favorites",
                    type = contentType,
                    count = countByGroup[null] ?: 0,
                    isVirtual = true
                )
            ) + groups.map { group ->
                Category(
                    id = -group.id,
                    name = group.name,
                    type = contentType,
                    count = countByGroup[group.id] ?: 0,
                    isVirtual = true
                )
            }
        }
}
