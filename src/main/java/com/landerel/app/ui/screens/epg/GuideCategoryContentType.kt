package com.landerel.app.ui.screens.epg

import com.landerel.domain.model.Category

internal class GuideCategoryContentType(
    private val items: List<Category>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, even though the result is unused.
        items[index]
        // Every category row shares the default (null) content type.
        return null
    }
}
