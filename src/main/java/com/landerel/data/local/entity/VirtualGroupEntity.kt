package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.landerel.domain.model.ContentType
import kotlinx.serialization.Serializable

/**
 * A custom favorites group; its members are FavoriteEntity rows with groupId = id.
 */
@Serializable
@Entity(
    tableName = "virtual_groups",
    indices = [Index("contentType")]
)
data class VirtualGroupEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val contentType: ContentType,
    val position: Int = 0
)
