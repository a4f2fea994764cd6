package com.landerel.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.landerel.domain.model.ContentType

/**
 * A category staged by a sync session; applying it replaces the provider's categories of its type.
 */
@Entity(
    tableName = "category_import_stage",
    indices = [Index("providerId", "sessionId")]
)
data class CategoryImportStageEntity(
    @PrimaryKey(autoGenerate = true) val stageId: Long = 0,
    val sessionId: Long,
    val providerId: Long,
    val categoryId: Long,
    val name: String,
    val parentId: Long = 0,
    val type: ContentType,
    val isAdult: Boolean = false,
    val isUserProtected: Boolean = false
)
