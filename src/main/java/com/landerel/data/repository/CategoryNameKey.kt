/*
 * Supplies a case-insensitive sort key, the wrapped category's name lowercased.
 */
package com.landerel.data.repository

import com.landerel.domain.model.CombinedCategory

internal object CategoryNameKey : Function1<CombinedCategory, Comparable<*>> {
    override fun invoke(category: CombinedCategory): Comparable<*> {
        return category.category.name.lowercase()
    }
}
