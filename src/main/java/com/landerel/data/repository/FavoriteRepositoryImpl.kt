/*
 * Stores favourites and user-created virtual groups per content type in the local database. A
 * favourite is identified by content id, content type and an optional group id, where null means
 * the global list. New favourites and new groups are appended after the current last position.
 * Group names are trimmed, must not be empty and must be unique within a content type, ignoring
 * case. Deleting a group first removes its favourites and then the group row.
 */
package com.landerel.data.repository

import com.landerel.data.local.dao.FavoriteDao
import com.landerel.data.local.dao.VirtualGroupDao
import com.landerel.data.local.entity.FavoriteEntity
import com.landerel.data.local.entity.VirtualGroupEntity
import com.landerel.data.mapper.toDomain
import com.landerel.data.mapper.toEntity
import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.Result
import com.landerel.domain.model.VirtualGroup
import com.landerel.domain.repository.FavoriteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FavoriteRepositoryImpl @Inject constructor(
    private val favoriteDao: FavoriteDao,
    private val virtualGroupDao: VirtualGroupDao
) : FavoriteRepository {

    override suspend fun addFavorite(contentId: Long, contentType: ContentType, groupId: Long?) {
        // Adding an entry that already exists does nothing. Because groupId is part of the lookup,
        // the same content can still sit in several groups and in the global list.
        if (favoriteDao.find(contentId, contentType, groupId) != null) return
        favoriteDao.insert(
            FavoriteEntity(
                contentId = contentId,
                contentType = contentType,
                position = favoriteDao.getNextPosition(contentType, groupId),
                groupId = groupId
            )
        )
    }

    override suspend fun removeFavorite(contentId: Long, contentType: ContentType, groupId: Long?) {
        favoriteDao.delete(contentId, contentType, groupId)
    }

    override fun getFavorites(contentType: ContentType): Flow<List<Favorite>> =
        favoriteDao.getGlobalByType(contentType).map { it.map(FavoriteEntity::toDomain) }

    /**
     * Unlike the other queries, this DAO call takes the enum's name string instead of the enum.
     */
    override fun getAllFavorites(contentType: ContentType): Flow<List<Favorite>> =
        favoriteDao.getAllByType(contentType.name).map { it.map(FavoriteEntity::toDomain) }

    override fun getFavoritesByGroup(groupId: Long): Flow<List<Favorite>> =
        favoriteDao.getByGroup(groupId).map { it.map(FavoriteEntity::toDomain) }

    /**
     * Each favourite is written back whole with the position it already carries, and nothing is
     * renumbered here.
     */
    override suspend fun reorderFavorites(favorites: List<Favorite>) {
        favoriteDao.updateAll(favorites.map { it.toEntity() })
    }

    override fun getGroups(contentType: ContentType): Flow<List<VirtualGroup>> =
        virtualGroupDao.getByType(contentType).map { it.map(VirtualGroupEntity::toDomain) }

    override suspend fun createGroup(name: String, contentType: ContentType): Result<VirtualGroup> {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return Result.error("Group name can't be empty")
        // first() takes a single snapshot of the group list, which serves for both the name check
        // and the next position.
        val existing = virtualGroupDao.getByType(contentType).first()
        if (existing.any { it.name.equals(trimmed, ignoreCase = true) }) {
            return Result.error("A group named $trimmed already exists")
        }
        // The position is one past the highest existing one: positions 0 and 3 give 4, and an
        // empty list gives -1 + 1 = 0.
        val entity = VirtualGroupEntity(
            name = trimmed,
            contentType = contentType,
            position = (existing.maxOfOrNull { it.position } ?: -1) + 1
        )
        val id = virtualGroupDao.insert(entity)
        // The row id returned by insert is copied in, so the returned group has its real id.
        return Result.success(entity.copy(id = id).toDomain())
    }

    override suspend fun renameGroup(groupId: Long, name: String): Result<Unit> {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return Result.error("Group name can't be empty")
        val group = virtualGroupDao.getById(groupId) ?: return Result.error("Group not found")
        val clash = virtualGroupDao.getByType(group.contentType).first()
            .any { it.id != groupId && it.name.equals(trimmed, ignoreCase = true) }
        if (clash) return Result.error("A group named $trimmed already exists")
        virtualGroupDao.rename(groupId, trimmed)
        return Result.success(Unit)
    }

    override suspend fun deleteGroup(groupId: Long) {
        // Favourites are deleted before the group they point to.
        favoriteDao.deleteByGroup(groupId)
        virtualGroupDao.delete(groupId)
    }
}
