/*
 * Validates a Live TV quick category filter and saves it through the preferences repository when
 * it is new, reporting the result as a status message in the home UI state.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.R
import kotlinx.coroutines.flow.update

internal class AddLiveTvCategoryFilterAction(
    private val filter: String,
    private val model: HomeViewModel
) {
    suspend fun invoke() {
        // Trimming first means "  News " is both checked and stored as "News".
        val normalized = filter.trim()
        if (normalized.isBlank()) {
            model._uiState.update {
                it.copy(
                    statusMessage = model.appContext.getString(R.string.settings_live_tv_quick_filter_blank)
                )
            }
            return
        }
        // The duplicate check reads only filters already held in UI state and ignores case, so
        // "news" matches a saved "News".
        val alreadyExistsLocally = model._uiState.value.savedCategoryFilters.any {
            it.equals(normalized, ignoreCase = true)
        }
        if (alreadyExistsLocally) {
            model._uiState.update {
                it.copy(
                    statusMessage = model.appContext.getString(
                        R.string.settings_live_tv_quick_filter_duplicate,
                        normalized
                    )
                )
            }
            return
        }
        val added = model.preferencesRepository.addLiveTvCategoryFilter(normalized)
        // If the repository reports nothing was added, the status message stays unchanged.
        if (added) {
            model._uiState.update {
                it.copy(
                    statusMessage = model.appContext.getString(
                        R.string.settings_live_tv_quick_filter_added,
                        normalized
                    )
                )
            }
        }
    }
}
