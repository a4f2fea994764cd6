/*
 * Converts favorites both ways between entity and domain model, and maps virtual groups one way
 * only.
 */
package com.landerel.data.mapper

import com.landerel.data.local.entity.FavoriteEntity
import com.landerel.data.local.entity.VirtualGroupEntity
import com.landerel.domain.model.Favorite
import com.landerel.domain.model.VirtualGroup

fun FavoriteEntity.toDomain(): Favorite = Favorite(
    id = id,
    contentId = contentId,
    contentType = contentType,
    position = position,
    groupId = groupId,
    addedAt = addedAt
)

/**
 * This is the inverse of the mapping above. Every field, id included, is copied back, so a domain
 * favorite survives a round trip unchanged.
 */
fun Favorite.toEntity(): FavoriteEntity = FavoriteEntity(
    id = id,
    contentId = contentId,
    contentType = contentType,
    position = position,
    groupId = groupId,
    addedAt = addedAt
)

fun VirtualGroupEntity.toDomain(): VirtualGroup = VirtualGroup(
    id = id,
    name = name,
    contentType = contentType,
    position = position
)
