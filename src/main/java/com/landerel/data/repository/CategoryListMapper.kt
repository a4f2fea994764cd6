/*
 * Maps category entities to domain categories and, only when level is 2, drops adult and
 * user-protected ones; any other level keeps every mapped category.
 */
package com.landerel.data.repository

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.data.mapper.toDomain
import com.landerel.domain.model.Category

internal class CategoryListMapper {
    operator fun invoke(
        entities: List<CategoryEntity>,
        level: Int,
    ): List<Category> {
        val mapped = entities.map { it.toDomain() }
        return if (level == 2) {
            mapped.filterNot { it.isAdult || it.isUserProtected }
        } else {
            mapped
        }
    }
}
