/*
 * Builds the home screen's list of live-channel categories from seven combined values and emits it
 * with the default, last-visited and pinned category ids. The values arrive by position, so the
 * order of the source flows must match indexes 0 to 6. A virtual Recent category and an All
 * Channels entry are made here. Provider categories are filtered and sorted by the display
 * preferences, and pinned ones are moved forward.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.domain.model.Category
import com.landerel.domain.model.CategorySortMode
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.FlowCollector

suspend fun combineCategorySelection(
    collector: FlowCollector<CategorySelectionContext>,
    values: Array<Any?>,
    model: HomeViewModel,
) {
    // Each index must line up with its source flow's position in the combine. The list and set
    // casts are unchecked for their element type, so a wrong order may only fail later, where the
    // elements are used.
    @Suppress("UNCHECKED_CAST")
    val channelCats = values[0] as List<Category>
    @Suppress("UNCHECKED_CAST")
    val customCats = values[1] as List<Category>
    val defaultCategoryId = values[2] as Long?
    val lastVisitedCategoryId = values[3] as Long?
    @Suppress("UNCHECKED_CAST")
    val hidden = values[4] as Set<Long>
    val sortMode = values[5] as CategorySortMode
    @Suppress("UNCHECKED_CAST")
    val pinnedCategoryIds = values[6] as Set<Long>

    // The count is read from the current UI state rather than from the combined values. It is only
    // refreshed when one of the combined flows emits.
    val recentCategory =
        Category(
            id = HomeViewModel.RECENT_ID,
            name = "Recent",
            type = ContentType.LIVE,
            isVirtual = true,
            count = model._uiState.value.recentChannels.size,
        )
    // An existing All sentinel keeps its other fields and only gets a new count. Otherwise one is
    // built. The count sums the categories that are not hidden: counts 10, 5 and 3 with the 5
    // hidden give 13.
    val allCategory =
        channelCats.firstOrNull { it.id == HomeViewModel.ALL_ID }?.let { sentinel ->
            val countVisible = channelCats.filter { it.id != HomeViewModel.ALL_ID }.filterNot { hidden.contains(it.id) }.sumOf { it.count }
            sentinel.copy(count = countVisible)
        } ?: Category(
            id = HomeViewModel.ALL_ID,
            name = "All Channels",
            type = ContentType.LIVE,
            count = channelCats.filterNot { it.id == HomeViewModel.ALL_ID }.filterNot { hidden.contains(it.id) }.sumOf { it.count },
        )

    // The sentinel is dropped here because allCategory is added to the list on its own.
    val providerCategoriesRaw = channelCats.filter { it.id != HomeViewModel.ALL_ID }
    val providerCategoriesSorted = providerCategoriesRaw.applyProviderCategoryDisplayPreferences(
        hiddenCategoryIds = hidden,
        sortMode = sortMode,
    )

    // Pinned categories move ahead of the rest but keep their relative sort order.
    val pinnedProviderCategories = providerCategoriesSorted.filter { pinnedCategoryIds.contains(it.id) }
    val orderedProviderCategories = providerCategoriesSorted.filterNot { pinnedCategoryIds.contains(it.id) }

    // Order: Favorites, Recent, other custom categories, All Channels, pinned, then the rest.
    val mergedChannelCats = buildList {
        // Adds nothing here when there is no Favorites category.
        customCats.firstOrNull { it.id == HomeViewModel.FAVORITES_ID }?.let(::add)
        add(recentCategory)
        // Favorites is left out here because it was already placed first.
        addAll(customCats.filterNot { it.id == HomeViewModel.FAVORITES_ID })
        add(allCategory)
        addAll(pinnedProviderCategories)
        addAll(orderedProviderCategories)
    }

    collector.emit(
        CategorySelectionContext(
            mergedChannelCats,
            defaultCategoryId,
            lastVisitedCategoryId,
            pinnedCategoryIds,
        ),
    )
}
