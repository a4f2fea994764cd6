/*
 * Holds the whole Live TV screen as one immutable snapshot, which the view model replaces with
 * copies so that each change yields a new value for the UI to render. The fields cover the active
 * source, the category list with its pinned, hidden and unlocked ids, the selected category's
 * channels and recents, search text and quick filters, the loading and sync flags, the inline
 * preview, and the open dialogs with their targets. Three computed properties derive display
 * values on every read, so they never go stale against the fields they read. The defaults describe
 * a first load in progress: isLoading is true, while most lists and selections are empty or null.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvChannelMode
import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ActiveLiveSourceOption
import com.landerel.domain.model.Category
import com.landerel.domain.model.Channel
import com.landerel.domain.model.CombinedM3uProfileMember
import com.landerel.domain.model.Provider

/** What Live TV shows: the source, its categories, the selected category's channels and the dialogs. */
data class HomeUiState(
    val provider: Provider? = null,
    val providers: List<Provider> = emptyList(),
    val activeLiveSource: ActiveLiveSource? = null,
    val activeLiveSourceName: String = "",
    val isCombinedM3uSource: Boolean = false,
    val combinedM3uMembers: List<CombinedM3uProfileMember> = emptyList(),
    val liveSourceOptions: List<ActiveLiveSourceOption> = emptyList(),
    val selectedCombinedSourceProviderId: Long? = null,
    val categories: List<Category> = emptyList(),
    val selectedCategory: Category? = null,
    val lastVisitedCategory: Category? = null,
    val pinnedCategoryIds: Set<Long> = emptySet(),
    val hiddenCategoryIds: Set<Long> = emptySet(),
    val unlockedCategoryIds: Set<Long> = emptySet(),
    val parentalControlLevel: Int = 1,
    val channels: List<Channel> = emptyList(),
    val recentChannels: List<Channel> = emptyList(),
    val focusedChannel: Channel? = null,
    val totalChannelsInCatalog: Int = 0,
    val channelSearchQuery: String = "",
    val categorySearchQuery: String = "",
    val isSearchActive: Boolean = false,
    val savedCategoryFilters: List<String> = emptyList(),
    val activeCategoryFilter: String? = null,
    val liveTvQuickFilterVisibilityMode: LiveTvQuickFilterVisibilityMode = LiveTvQuickFilterVisibilityMode.AVAILABLE,
    val liveTvChannelMode: LiveTvChannelMode = LiveTvChannelMode.COMFORTABLE,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isSyncing: Boolean = false,
    val isEnabled: Boolean = true,
    val errorMessage: String? = null,
    val statusMessage: String? = null,
    val previewChannelId: Long? = null,
    val previewLoading: Boolean = false,
    val previewErrorMessage: String? = null,
    val isChannelReorderMode: Boolean = false,
    val showDialog: Boolean = false,
    val selectedChannelForDialog: Channel? = null,
    val dialogGroupMemberships: Set<Long> = emptySet(),
    val selectedCategoryForOptions: Category? = null,
    val showRenameGroupDialog: Boolean = false,
    val groupToRename: Category? = null,
    val renameGroupError: String? = null,
    val showDeleteGroupDialog: Boolean = false,
    val groupToDelete: Category? = null
) {
    /** The channel list as shown: the combined source's member filter applied when one is chosen. */
    val filteredChannels: List<Channel>
        get() = selectedCombinedSourceProviderId?.let { id -> channels.filter { it.providerId == id } } ?: channels

    /** The categories as listed: those whose name holds the category search, all while it is blank. */
    val filteredCategories: List<Category>
        get() = categorySearchQuery.trim().let { query ->
            if (query.isBlank()) categories else categories.filter { it.name.contains(query, ignoreCase = true) }
        }

    // Reads channels, not filteredChannels. It stays true when a combined member filter leaves
    // nothing to show: channels from providers 1 and 2, with member 3 selected, give hasChannels
    // true and an empty filteredChannels.
    val hasChannels: Boolean get() = channels.isNotEmpty()
}
