/*
 * Suspending callback that stores each received quick-filter visibility mode in the view model's
 * shared UI state, replacing only that field through an atomic update.
 */
package com.landerel.app.ui.screens.home

import com.landerel.app.ui.model.LiveTvQuickFilterVisibilityMode
import kotlinx.coroutines.flow.update

internal class QuickFilterModeUpdater(
    private val model: HomeViewModel
) : suspend (LiveTvQuickFilterVisibilityMode) -> Unit {
    override suspend fun invoke(mode: LiveTvQuickFilterVisibilityMode) {
        model._uiState.update { current -> current.copy(liveTvQuickFilterVisibilityMode = mode) }
    }
}
