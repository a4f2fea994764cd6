package com.landerel.data.local.entity

import androidx.room.Entity
import com.landerel.domain.model.ContentType

/**
 * A provider category of one content type; categoryId is the provider's own id.
 */
@Entity(
    tableName = "categories",
    primaryKeys = ["providerId", "type", "categoryId"]
)
data class CategoryEntity(
    val categoryId: Long,
    val name: String,
    val parentId: Long = 0,
    val type: ContentType,
    val providerId: Long,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
