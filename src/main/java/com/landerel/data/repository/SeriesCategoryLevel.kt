package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Category

/** Map entity rows to domain categories; at [level] 2, adult and user-protected
 *  categories are left out. */
internal fun List<CategoryEntity>.categoriesForLevel(level: Int): List<Category> {
    val mapped = map { it.toDomain() }
    return when (level) {
        // Level 2 hides any adult or user-protected category; every other level returns all
        // categories unchanged.
        2 -> mapped.filter { cat ->
            val show = !cat.isAdult &&
                !cat.isUserProtected
            show
        }
        else -> mapped
    }
}
