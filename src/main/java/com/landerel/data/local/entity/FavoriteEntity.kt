/*
 * Room table of favorites, where each row points at an item by contentId plus contentType,
 * optionally within a group, and can also be serialized with kotlinx serialization.
 */
package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.landerel.domain.model.ContentType
import kotlinx.serialization.Serializable

@Serializable
@Entity(
    tableName = "favorites",
    indices = [Index("contentType"), Index("groupId")]
)
/**
 * An id of 0 makes Room generate one on insert.
 */
data class FavoriteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    /** Id of the favorited item */
    val contentId: Long,
    val contentType: ContentType,
    /** Position used for ordering */
    val position: Int = 0,
    val groupId: Long? = null,
    val addedAt: Long = System.currentTimeMillis()
)
