/*
 * Turns the active live source into a flow of category choices and forwards it into the caller's
 * collector. A provider source combines four repository streams, so the options are rebuilt
 * whenever categories, custom categories, hidden ids or sort mode change. A combined M3U source
 * combines only its combined categories with custom categories. No source gives a fixed two-entry
 * list. The view model assembles the final options for both source kinds.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.app.ui.model.applyProviderCategoryDisplayPreferences
import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.Category
import com.landerel.domain.model.ContentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Builds the Live TV category list offered when choosing a guide default category for the
 * currently active live source.
 */
internal class GuideDefaultCategoryOptionsTransform(private val viewModel: SettingsViewModel) {
    /**
     * Suspends until the chosen flow completes, because emitAll collects it fully and passes on
     * every option list it produces.
     */
    suspend fun transform(
        collector: FlowCollector<List<Category>>,
        source: ActiveLiveSource?,
    ) {
        val flow: Flow<List<Category>> =
            when (source) {
                is ActiveLiveSource.ProviderSource ->
                    combine(
                        viewModel.channelRepository.getCategories(source.providerId),
                        viewModel.getCustomCategories(ContentType.LIVE),
                        viewModel.preferencesRepository.getHiddenCategoryIds(
                            source.providerId,
                            ContentType.LIVE,
                        ),
                        viewModel.preferencesRepository.getCategorySortMode(
                            source.providerId,
                            ContentType.LIVE,
                        ),
                    ) { categories, customCategories, hiddenIds, sortMode ->
                        val visibleProviderCategories =
                            categories.filter { it.id != ALL_CHANNELS_CATEGORY_ID }.applyProviderCategoryDisplayPreferences(
                                hiddenCategoryIds = hiddenIds,
                                sortMode = sortMode,
                            )
                        // Provider categories reach this point without the All Channels entry,
                        // with hidden ids removed and the sort mode already applied.
                        viewModel.buildGuideDefaultCategoryOptions(
                            providerCategories = visibleProviderCategories,
                            customCategories = customCategories,
                        )
                    }
                is ActiveLiveSource.CombinedM3uSource ->
                    combine(
                        viewModel.combinedM3uRepository.getCombinedCategories(source.profileId),
                        viewModel.getCustomCategories(ContentType.LIVE),
                    ) { combined, customCategories ->
                        viewModel.buildGuideDefaultCategoryOptions(
                            providerCategories = combined.map { it.category },
                            customCategories = customCategories,
                        )
                    }
                // With no active source, no repository is read and only a virtual Favorites entry
                // and an All Channels entry are offered.
                null ->
                    flowOf(
                        listOf(
                            Category(
                                id = -999L,
                                name = "Favorites",
                                type = ContentType.LIVE,
                                isVirtual = true,
                            ),
                            Category(
                                id = ALL_CHANNELS_CATEGORY_ID,
                                name = "All Channels",
                                type = ContentType.LIVE,
                            ),
                        ),
                    )
            }
        collector.emitAll(flow)
    }
}
