/*
 * Merges custom and provider categories and resolves the last-visited category from the merged
 * list.
 */
package com.landerel.app.ui.screens.player

import com.landerel.app.ui.screens.home.HomeViewModel
import com.landerel.domain.model.Category

internal class LastVisitedCategoryCombiner {
    fun combine(
        providerCategories: List<Category>,
        customCategories: List<Category>,
        lastVisitedCategoryId: Long?,
    ): Pair<List<Category>, Category?> {
        // Custom categories come first, so on an id clash firstOrNull returns the custom one.
        val all = customCategories + providerCategories
        // A null id or the recent pseudo-category id yields null, as does an id found in neither
        // list.
        val lastVisited = if (lastVisitedCategoryId != null && lastVisitedCategoryId != HomeViewModel.RECENT_ID) {
            all.firstOrNull { it.id == lastVisitedCategoryId }
        } else {
            null
        }
        return all to lastVisited
    }
}
