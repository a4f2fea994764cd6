package com.landerel.app.ui.screens.home

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

/**
 * Drops focus requesters for categories that no longer exist in the current
 * list.
 */
internal fun retainCategoryFocusRequesters(
    categoryFocusRequesters: MutableMap<Long, FocusRequester>,
    uiState: State<HomeUiState>
) {
    val validIds = uiState.value.categories.map { it.id }.toSet()
    // Removing through the keys view also drops the map entries; an empty category list clears
    // every requester.
    categoryFocusRequesters.keys.retainAll(validIds)
}
