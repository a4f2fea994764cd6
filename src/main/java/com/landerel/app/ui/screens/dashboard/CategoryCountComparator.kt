/*
 * Extends another category ordering so that only its ties are broken, by count with larger counts
 * first.
 */
package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Category

internal class CategoryCountComparator(
    private val previous: Comparator<Category>,
) : Comparator<Category> {
    /**
     * Only a zero from previous falls through: counts 5 and 3 give compareValues(3, 5) < 0, so the
     * 5 comes first.
     */
    override fun compare(a: Category, b: Category): Int = previous.compare(a, b)
        .takeIf { it != 0 }
        ?: compareValues(b.count, a.count)
}
