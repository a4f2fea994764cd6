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
    // values holds the latest value of each combined flow by position, so indices 0 to 6 must
    // match the order the flows are passed in, or these casts fail.
    @Suppress("UNCHECKED_CAST")
    val channelCats = values[0] as List<Category>
    @Suppress("UNCHECKED_CAST")
    val syntheticCats = values[1] as List<Category>
    val subs = values[2] as Long?
    val sportsCats = values[3] as Long?
    @Suppress("UNCHECKED_CAST")
    val hidden = values[4] as Set<Long>
    val sortMode = values[5] as CategorySortMode
    @Suppress("UNCHECKED_CAST")
    val favoriteIds = values[6] as Set<Long>

    // The count is read from the current UI state when this runs, so a change to recentChannels
    // alone does not refresh it.
    val recentCategory =
        Category(
            id = -998L,
            name = "Recent",
            type = ContentType.LIVE,
            isVirtual = true,
            count = model._uiState.value.recentChannels.size,
        )
    // Counts only non-hidden provider categories. For example, categories of 10 and 5 with the 5
    // hidden give 10.
    val allCategory =
        channelCats.firstOrNull { it.id == -1_000_000L }?.let { sentinel ->
            val countVisible = channelCats.filter { it.id != -1_000_000L }.filterNot { hidden.contains(it.id) }.sumOf { it.count }
            sentinel.copy(count = countVisible)
        } ?: Category(
            id = -1_000_000L,
            name = "All Channels",
            type = ContentType.LIVE,
            count = channelCats.filterNot { it.id == -1_000_000L }.filterNot { hidden.contains(it.id) }.sumOf { it.count },
        )

    val providerCategoriesRaw = channelCats.filter { it.id != -1_000_000L }
    val providerCategoriesSorted = providerCategoriesRaw.applyProviderCategoryDisplayPreferences(
        hiddenCategoryIds = hidden,
        sortMode = sortMode,
    )

    // Favorites move ahead of the rest but keep their relative sort order.
    val pinnedProviderCategories = providerCategoriesSorted.filter { favoriteIds.contains(it.id) }
    val orderedProviderCategories = providerCategoriesSorted.filterNot { favoriteIds.contains(it.id) }

    // Order: the -999 category, Recent, other synthetic categories, All Channels, pinned, then the rest.
    val mergedChannelCats = buildList {
        // Adds nothing here when there is no -999 category.
        syntheticCats.firstOrNull { it.id == -999L }?.let(::add)
        add(recentCategory)
        addAll(syntheticCats.filterNot { it.id == -999L })
        add(allCategory)
        addAll(pinnedProviderCategories)
        addAll(orderedProviderCategories)
    }

    collector.emit(
        CategorySelectionContext(
            mergedChannelCats,
            subs,
            sportsCats,
            favoriteIds,
        ),
    )
}
