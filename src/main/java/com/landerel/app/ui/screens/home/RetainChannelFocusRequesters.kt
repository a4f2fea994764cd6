package com.landerel.app.ui.screens.home

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

/**
 * Drops focus requesters for channels that no longer exist in the current
 * filtered list.
 */
internal fun retainChannelFocusRequesters(
    channelFocusRequesters: MutableMap<Long, FocusRequester>,
    uiState: State<HomeUiState>
) {
    val validIds = uiState.value.filteredChannels.map { it.id }.toSet()
    // Keyed to the filtered list, so channels hidden by the filter lose their requesters too.
    channelFocusRequesters.keys.retainAll(validIds)
}
