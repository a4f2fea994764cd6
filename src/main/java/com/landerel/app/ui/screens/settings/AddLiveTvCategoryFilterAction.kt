/*
 * Checks a Live TV quick filter before saving it. The text is trimmed first. A blank or
 * case-insensitive duplicate name only sets a status message. Otherwise the repository add is
 * tried, and the added message appears only when it returns true.
 */
package com.landerel.app.ui.screens.settings

import com.landerel.app.R
import kotlinx.coroutines.flow.update

internal suspend fun SettingsViewModel.addLiveTvCategoryFilterAction(filter: String) {
    val normalized = filter.trim()

    if (normalized.isBlank()) {
        _uiState.update {
            it.copy(
                status =
                    appContext.getString(
                        R.string.settings_live_tv_quick_filter_blank,
                    ),
            )
        }
        return
    }

    // The check reads the current UI state list, so "news" is refused when "News" is already
    // present.
    if (_uiState.value.liveTvCategoryFilters.any { item -> item.equals(normalized, ignoreCase = true) }) {
        _uiState.update {
            it.copy(
                status =
                    appContext.getString(
                        R.string.settings_live_tv_quick_filter_duplicate,
                        normalized,
                    ),
            )
        }
        return
    }

    if (preferencesRepository.addLiveTvCategoryFilter(normalized)) {
        _uiState.update {
            it.copy(
                status =
                    appContext.getString(
                        R.string.settings_live_tv_quick_filter_added,
                        normalized,
                    ),
            )
        }
    }
}
