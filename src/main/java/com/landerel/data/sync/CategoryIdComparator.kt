/*
 * Orders category entities by ascending categoryId, with the comparison delegated to
 * compareValues.
 */
package com.landerel.data.sync

import com.landerel.data.local.entity.CategoryEntity

internal class CategoryIdComparator : Comparator<CategoryEntity> {
    override fun compare(a: CategoryEntity, b: CategoryEntity): Int {
        return compareValues(a.categoryId, b.categoryId)
    }
}
