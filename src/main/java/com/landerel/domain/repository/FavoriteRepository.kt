package com.landerel.domain.repository

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.Result
import com.landerel.domain.model.VirtualGroup
import kotlinx.coroutines.flow.Flow

/** Favourites (global list, [Favorite.groupId] null) and custom groups of favourites. */
interface FavoriteRepository {
    /** Adds the item at the end of the list; an item already in the list stays where it is. */
    suspend fun addFavorite(contentId: Long, contentType: ContentType, groupId: Long? = null)

    suspend fun removeFavorite(contentId: Long, contentType: ContentType, groupId: Long? = null)

    /** The global list of one type, in its order. */
    fun getFavorites(contentType: ContentType): Flow<List<Favorite>>

    /** Global and group rows of one type. */
    fun getAllFavorites(contentType: ContentType): Flow<List<Favorite>>

    fun getFavoritesByGroup(groupId: Long): Flow<List<Favorite>>

    /** Stores the positions the given favourites carry. */
    suspend fun reorderFavorites(favorites: List<Favorite>)

    fun getGroups(contentType: ContentType): Flow<List<VirtualGroup>>

    /** Fails on a blank name or a name already used by a group of the type. */
    suspend fun createGroup(name: String, contentType: ContentType): Result<VirtualGroup>

    suspend fun renameGroup(groupId: Long, name: String): Result<Unit>

    /** Deletes the group with its members. */
    suspend fun deleteGroup(groupId: Long)
}
