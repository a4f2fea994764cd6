package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Category
import com.landerel.domain.model.CombinedCategory
import com.landerel.domain.model.ContentType

/**
 * Builds the combined categories selection context.
 */
internal class CombinedCategoriesSelectionBuilder(private val viewModel: HomeViewModel) {
	/**
	 * A later combined category with the same id replaces an earlier one in the id map.
	 */
	operator fun invoke(combinedCategories: List<CombinedCategory>, customCats: List<Category>): CategorySelectionContext {
		// Build map from category id to CombinedCategory
		viewModel.combinedCategoriesById = combinedCategories.associateBy { it.category.id }

		// Special categories
		val recentCategory = Category(
			id = HomeViewModel.RECENT_ID,
			name = "Recent",
			type = ContentType.LIVE,
			isVirtual = true,
			count = 0
		)

		// Count sums every combined category; it is 0 when the list is empty.
		val allChannelsCategory = Category(
			id = HomeViewModel.ALL_ID,
			name = "All Channels",
			type = ContentType.LIVE,
			count = combinedCategories.sumOf { it.category.count }
		)

		// Order is Favorites (if present), Recent, other custom, All Channels, then provider
		// categories.
		val mergedCategories = mutableListOf<Category>()
		// Add Favorites at the very beginning (if it exists)
		customCats.find { it.id == HomeViewModel.FAVORITES_ID }?.let { mergedCategories.add(it) }
		// Add Recent right after Favorites
		mergedCategories.add(recentCategory)
		// Add any other custom categories
		mergedCategories.addAll(customCats.filter { it.id != HomeViewModel.FAVORITES_ID })
		// Add All Channels
		mergedCategories.add(allChannelsCategory)
		// Add combined provider categories
		mergedCategories.addAll(combinedCategories.map { it.category })

		return CategorySelectionContext(mergedCategories, null, null, emptySet())
	}
}
