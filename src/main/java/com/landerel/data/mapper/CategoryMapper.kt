package com.landerel.data.mapper

import com.landerel.data.local.entity.CategoryEntity
import com.landerel.domain.model.Category

/** The count is left at 0; callers fill it from the per-category counts. */
fun CategoryEntity.toDomain(): Category = Category(
    id = categoryId,
    name = name,
    type = type,
    providerCategoryId = categoryId,
    isAdult = isAdult,
    isUserProtected = isUserProtected
)
