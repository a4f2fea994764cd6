package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.util.AdultContentClassifier
import com.landerel.domain.model.ContentType

/**
 * The categories of a playlist import, one per group name in first-seen order; a group's id is a
 * stable hash of its type and name.
 */
internal class CategoryAccumulator(
    private val providerId: Long,
    private val type: ContentType,
    private val hasher: StableLongHasher,
) {
    private val categories = linkedMapOf<String, CategoryEntity>()

    fun idFor(group: String): Long = categories.getOrPut(group) {
        CategoryEntity(
            categoryId = hasher.hash("${type.name}\u0000$group"),
            name = group,
            type = type,
            providerId = providerId,
            isAdult = AdultContentClassifier.isAdultCategoryName(group),
        )
    }.categoryId

    fun entities(): List<CategoryEntity> = categories.values.toList()
}
