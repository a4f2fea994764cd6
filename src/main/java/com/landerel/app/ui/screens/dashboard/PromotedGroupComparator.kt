package com.landerel.app.ui.screens.dashboard

import com.landerel.domain.model.Category
import kotlin.math.absoluteValue

// Puts promoted groups first; category ids may be negative, so they are matched by absolute value.
internal class PromotedGroupComparator(
    private val promotedGroupIds: Set<Long>,
) : Comparator<Category> {
    /**
     * false sorts before true, so passing b first puts promoted ahead; two promoted or two
     * unpromoted groups tie at 0.
     */
    override fun compare(a: Category, b: Category): Int =
        compareValues(promotedGroupIds.contains(b.id.absoluteValue), promotedGroupIds.contains(a.id.absoluteValue))
}
