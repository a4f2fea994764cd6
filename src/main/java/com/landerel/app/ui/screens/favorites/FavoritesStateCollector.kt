/*
 * Merges the global section, the grouped sections, the saved history, the managed groups and the
 * active provider into one SavedLibrarySnapshot, then writes it into the view model's UI state.
 * The global section comes first, and only when it has items; the grouped sections follow it. Each
 * snapshot replaces the sections, history lists, groups and provider fields, and recomputes the
 * summary counts.
 */
package com.landerel.app.ui.screens.favorites

import com.landerel.domain.model.ContentType
import com.landerel.domain.model.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

internal class FavoritesStateCollector(
    private val globalSectionFlow: Flow<FavoriteSectionUiModel>,
    private val groupedSectionsFlow: Flow<List<FavoriteSectionUiModel>>,
    private val savedHistoryFlow: Flow<SavedHistorySnapshot>,
    private val groupManagementFlow: Flow<List<SavedGroupManagementUiModel>>,
    private val activeProviderFlow: Flow<Provider?>,
    private val viewModel: FavoritesViewModel,
) {
    /**
     * Suspends while the combined flows are active. Nothing is written until every source has
     * emitted at least once, and after that any new value from any source rebuilds and rewrites
     * the whole state.
     */
    suspend fun collectState() {
        combine(
            combine(globalSectionFlow, groupedSectionsFlow) { globalSection, groupedSections ->
                buildList {
                    // When the global section is empty it is left out, so the "global" lookup
                    // below finds nothing and totalSaved, movies and series all become 0. For
                    // example, an empty global section with two non-global grouped sections gives
                    // customGroups 2 and totalSaved 0.
                    if (globalSection.items.isNotEmpty()) {
                        add(globalSection)
                    }
                    addAll(groupedSections)
                }
            },
            savedHistoryFlow,
            groupManagementFlow,
            activeProviderFlow,
        ) { sections, historySnapshot, groupManagement, activeProvider ->
            SavedLibrarySnapshot(
                sections = sections,
                history = historySnapshot,
                managedGroups = groupManagement,
                activeProviderId = activeProvider?.id,
                activeProviderName = activeProvider?.name,
            )
        }.collect { snapshot ->
            val allContent = snapshot.sections.firstOrNull { it.key == "global" }?.items.orEmpty()
            // update may rerun this lambda if the state changes concurrently, so the lambda must
            // stay free of side effects. applyReorderPreview receives the current state so that an
            // in-progress reorder can shape the sections.
            viewModel._uiState.update { state ->
                val sections = viewModel.applyReorderPreview(state, snapshot.sections)
                // Content totals come only from the global section's items, while the group counts
                // cover every section whose key is not "global". isLoading is cleared on the first
                // snapshot.
                state.copy(
                    sections = sections,
                    continueWatching = snapshot.history.continueWatching,
                    recentLive = snapshot.history.recentLive,
                    managedGroups = snapshot.managedGroups,
                    summary = SavedLibrarySummary(
                        totalSaved = allContent.size,
                        totalLive = allContent.count { it.favorite.contentType == ContentType.LIVE },
                        totalMovies = allContent.count { it.favorite.contentType == ContentType.MOVIE },
                        totalSeries = allContent.count { it.favorite.contentType == ContentType.SERIES },
                        customGroups = snapshot.sections.count { it.key != "global" },
                        continueWatchingCount = snapshot.history.continueWatching.size,
                        recentLiveCount = snapshot.history.recentLive.size,
                    ),
                    presetSummaries = SavedLibraryPresetSummary(
                        saved = allContent.size,
                        continueWatching = snapshot.history.continueWatching.size,
                        recentLive = snapshot.history.recentLive.size,
                        movies = allContent.count { it.favorite.contentType == ContentType.MOVIE },
                        series = allContent.count { it.favorite.contentType == ContentType.SERIES },
                        groups = snapshot.sections.count { it.key != "global" },
                    ),
                    activeProviderId = snapshot.activeProviderId,
                    activeProviderName = snapshot.activeProviderName,
                    isLoading = false,
                )
            }
        }
    }
}
